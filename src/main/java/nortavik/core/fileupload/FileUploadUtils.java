/*
 * Static shortcut that resolves a stored file by id through a service looked up on each call.
 */
package nortavik.core.fileupload;

import nortavik.core.service.ServiceLocator;

import java.io.File;

public class FileUploadUtils {

  private static FileUploadService getService() {
    return ServiceLocator.lookup(FileUploadService.class);
  }

  public static File findFileById(Long id) {
    return getService().findFileById(id);
  }
}

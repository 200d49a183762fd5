package nortavik.core.fileupload;

import java.io.File;

/**
 * Extends the facade with status changes and path lookup by id.
 */
public interface FileUploadService extends FileUploadServiceFacade {

  void doUpdateFileStatusNormal(Long id);

  void doUpdateFileStatusDeleted(Long id);

  /**
   * find File by the id of the uploaded file.
   *
   * @param id id of the uploaded file
   * @return File object
   */
  File findFileById(Long id);

}

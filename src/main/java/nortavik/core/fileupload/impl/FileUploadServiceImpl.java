/*
 * Upload service that copies an incoming file into a storage folder under a unique name. It
 * records the original name, stored path and status in an upload record, and looks files up again
 * by record id. doUploadAndProcessFile chains these steps: it saves the copy, reloads it by id and
 * hands the stored copy to the caller's FileProcessor. New records start as draft, and separate
 * methods move a record to normal or deleted status.
 */
package nortavik.core.fileupload.impl;

import nortavik.core.envvar.EnvVarUtils;
import nortavik.core.exceptions.BusinessException;
import nortavik.core.fileupload.FileProcessor;
import nortavik.core.fileupload.FileUploadService;
import nortavik.core.internal.components.Assert;
import nortavik.core.service.impl.BaseServiceFacadeSupport;
import nortavik.core.utils.MessageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.springframework.util.StringUtils;

class FileUploadServiceImpl extends
        BaseServiceFacadeSupport<FileUploadDao, FileUploadVo, FileUploadBo>
        implements FileUploadService {

  private static final String FAIL_MESSAGE_KEY = "core.comp.fileupload.fail";
  private static final String FILE_INVALID_MESSAGE_KEY = "core.comp.fileupload.invalid";
  private static final String ENV_VAR_KEY_FILE_PATH = "common.file.tempFolder";

  public void doUpdateFileStatusNormal(Long id) {
    FileUploadBo bo = dao.find(id);
    bo.setStatus(FILE_STATUS_NORMAL);

  }

  public void doUpdateFileStatusDeleted(Long id) {
    FileUploadBo bo = dao.find(id);
    bo.setStatus(FILE_STATUS_DELETED);
  }

  /**
   * Throws ProgrammingError when the record has no stored path.
   */
  public File findFileById(Long id) {
    String filePath = dao.find(id).getFilePath();
    Assert.notNull(filePath, "can not find file path");
    return new File(filePath);
  }


  /* (non-Javadoc)
   * @see nortavik.core.fileupload.FileUploadService#doSaveUpLoadFiles(java.lang.String, java.lang.String, java.io.File)
   */
  public Long doSaveUpLoadFiles(String fileName, String filePath, File file) {
    // A null file is a programming error, while an empty file raises a user-facing
    // BusinessException with the invalid-file message.
    Assert.notNull(file, "can not found resource file.");
    if (file.length() == 0) {
      throw new BusinessException(MessageUtils.get(FILE_INVALID_MESSAGE_KEY));
    }
    // The suffix keeps the last dot and what follows it, e.g. "data.v2.xls" gives ".xls"; a name
    // without a dot gets no suffix.
    int index = fileName.lastIndexOf(".");
    String fileNameSuffix = index >= 0 ? fileName.substring(index) : "";
    // Stored name is the current millisecond time, a random UUID and the suffix, e.g. time 1234
    // gives "1234_<uuid>.xls", so uploads stored in the same millisecond get distinct files.
    String newName = new Date().getTime() + "_" + UUID.randomUUID() + fileNameSuffix;
    filePath = filePath + File.separator + newName;
    File newFile = new File(filePath);
    try {
      FileUtils.copyFile(file, newFile);
    } catch (IOException e) {
      // A failed copy is reported as a BusinessException with the fail message, and no record is
      // saved.
      throw new BusinessException(MessageUtils.get(FAIL_MESSAGE_KEY));
    }
    FileUploadBo bo = new FileUploadBo();
    bo.setFileName(fileName);
    bo.setFilePath(filePath);
    bo.setStatus(FILE_STATUS_DRAFT);
    dao.save(bo);
    return bo.getId();
  }

  /* (non-Javadoc)
   * @see nortavik.core.fileupload.FileUploadService#doSaveUpLoadFiles(java.lang.String, java.io.File)
   */
  public Long doSaveUpLoadFiles(String fileName, File sourceFile) {
    // The folder comes from the environment variable and falls back to the JVM temp directory when
    // the variable is null or blank.
    String filePath = EnvVarUtils.findByKey(ENV_VAR_KEY_FILE_PATH);
    if (!StringUtils.hasText(filePath)) {
      filePath = System.getProperty("java.io.tmpdir");
    }
    return doSaveUpLoadFiles(fileName, filePath, sourceFile);
  }

  public FileProcessor.ProcessResult doUploadAndProcessFile(File file, String fileName,
                                              FileProcessor fileProcessor) {
    Long fileId = doSaveUpLoadFiles(fileName, file);
    // The stored copy is processed, not the incoming file.
    File fileToBeProcessed = findFileById(fileId);
    return fileProcessor.processFile(fileToBeProcessed);
  }

}

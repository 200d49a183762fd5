package nortavik.core.fileupload;

import nortavik.core.fileupload.impl.FileUploadVo;
import nortavik.core.service.BaseServiceFacade;

import java.io.File;

/**
 * Uploads are copied under a generated name while the original name and the stored path are
 * recorded.
 */
public interface FileUploadServiceFacade extends BaseServiceFacade<FileUploadVo> {


  /**
   * Saved uploads start as DRAFT (1); NORMAL (2) and DELETED (3) are set afterwards by id.
   */
  public static final Integer FILE_STATUS_DRAFT = 1;

  public static final Integer FILE_STATUS_NORMAL = 2;

  public static final Integer FILE_STATUS_DELETED = 3;

  /**
   * upload file and save the MetaData to DataBase.
   *
   * @param fileName     The name of the file to be uploaded.
   * @param fullFileName The folder the file is saved into.
   * @param sourceFile   The File to be uploaded.
   * @return file id represents the uploaded file.
   */
  Long doSaveUpLoadFiles(String fileName, String fullFileName, File sourceFile);

  /**
   * upload file and save the MetaData to DataBase.
   *
   * @param fileName   The name of the file to be uploaded.
   * @param sourceFile The File to be uploaded.
   * @return saved FileId
   */
  Long doSaveUpLoadFiles(String fileName, File sourceFile);


  /**
   * Upload and process the file.
   *
   * @param file          file to be uploaded and processed.
   * @param fileName      name of the file to be uploaded and processed.
   * @param fileProcessor interface of FileProcessor used to process file.
   * @return ProcessResult that contains result information.
   */
  FileProcessor.ProcessResult doUploadAndProcessFile(File file, String fileName,
                                                     FileProcessor fileProcessor);
}

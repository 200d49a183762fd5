/*
 * Contract for processing a file and reporting back a mutable ProcessResult. The result holds
 * counts of succeeded and failed items, a message and an overall success flag.
 */
package nortavik.core.fileupload;

import java.io.File;

public interface FileProcessor {

  ProcessResult processFile(File file);

  /**
   * Results are built only through the create factories because the constructor is private; the
   * setters allow later changes.
   */
  static class ProcessResult {

    private Integer successCount;
    private Integer failCount;
    private String message;
    private Boolean successful;


    /**
     * Shortcut for results with no failures, which sets failCount to 0.
     */
    public static ProcessResult create(Boolean successful, Integer successCount, String message) {
      return new ProcessResult(successful, successCount, 0, message);
    }

    public static ProcessResult create(Boolean successful, Integer successCount, Integer failCount,
                                       String message) {
      return new ProcessResult(successful, successCount, failCount, message);
    }

    /**
     * Every field is boxed, so any of them stays null when the caller passes null.
     */
    private ProcessResult(Boolean successful, Integer successCount, Integer failCount, String message) {
      this.failCount = failCount;
      this.message = message;
      this.successCount = successCount;
      this.successful = successful;
    }

    public Integer getFailCount() {
      return failCount;
    }

    public void setFailCount(Integer failCount) {
      this.failCount = failCount;
    }

    public String getMessage() {
      return message;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public Integer getSuccessCount() {
      return successCount;
    }

    public void setSuccessCount(Integer successCount) {
      this.successCount = successCount;
    }

    public Boolean getSuccessful() {
      return successful;
    }

    public void setSuccessful(Boolean successful) {
      this.successful = successful;
    }
  }

}

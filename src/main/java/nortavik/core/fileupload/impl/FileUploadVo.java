/*
 * Plain carrier of the same four values as FileUploadBo for callers outside persistence, with no
 * mapping and no behaviour beyond getters and setters.
 */
package nortavik.core.fileupload.impl;

import nortavik.core.concept.impl.BaseViewObject;

public class FileUploadVo extends BaseViewObject {

    private Long id;
    private String fileName;
    private String filePath;
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

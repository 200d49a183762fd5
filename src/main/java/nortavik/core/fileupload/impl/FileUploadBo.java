/*
 * JPA entity mapped to CORE_COMP_FILEUPLOAD, one row per upload, with an id from the OidGenerator
 * strategy keyed by the table name. Its columns are plain values with no relations to other
 * entities, and unlike EnvVarBo it does not override equals or hashCode.
 */
package nortavik.core.fileupload.impl;

import nortavik.core.concept.PersistenceObject;
import nortavik.core.concept.impl.BaseBusinessObject;
import nortavik.core.oid.OidGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * The record of an uploaded file: its original name, where the copy is stored and its status.
 */
@Entity(name = "core_FileUpload")
@Table(name = "CORE_COMP_FILEUPLOAD")
public class FileUploadBo extends BaseBusinessObject implements PersistenceObject {

    /**
     * Set by the core_FileUpload_oid generator on persist, not by callers.
     */
    @Id
    @GeneratedValue(generator = "core_FileUpload_oid")
    @GenericGenerator(name = "core_FileUpload_oid", strategy = OidGenerator.CLASS_NAME,
            parameters = @Parameter(name = OidGenerator.OID_KEY_PROP_NAME, value = "CORE_COMP_FILEUPLOAD"))
    @Column(name = "ID")
    private Long id;

    @Column(name = "FILENAME")
    private String fileName;

    @Column(name = "FILEPATH")
    private String filePath;

    /**
     * A boxed Integer, so a row with no status reads as null and unboxing it without a check
     * throws NullPointerException.
     */
    @Column(name = "STATUS")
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

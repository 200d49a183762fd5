/*
 * Combines the business, persistence and view roles into one form contract that adds a lifecycle
 * status, a display status text, a serial number, a form name and read access to field-level and
 * form-level validation errors.
 */
package nortavik.core.concept;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Form extends BusinessObject, PersistenceObject, ViewObject {

    public static final int FORM_STATUS_DRAFT = 1;
    public static final int FORM_STATUS_SUBMITTED = 2;

    public static final int FORM_STATUS_IN_WORKFLOW = 11;
    public static final int FORM_STATUS_APPROVE_COMPLETED = 12;

    public String getDisplayStatus();

    public void setDisplayStatus(String displayStatus);

    public Integer getFormStatus();

    public void setFormStatus(Integer formStatus);

    public Map<String, List<String>> getFieldErrors();

    public Collection<String> getFormErrors();

    public boolean hasError();

    String getSerialNo();

    void setSerialNo(String serialNo);

    String getFormName();


}

/*
 * Base for form beans: it maps the form status and display status to columns of each subclass's
 * table and collects validation errors in memory only. Subclasses record errors through
 * addFieldError and addFormError, which fill lazily created collections; hasError and the has
 * methods read them, and the public getters hand them out read-only, or as null when empty.
 */
package nortavik.core.concept.impl;

import nortavik.core.concept.Form;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public abstract class BaseForm extends BaseBusinessObject implements Form {

    @Column(name = "FORMSTATUS")
    private Integer formStatus;

    /**
     * Maps each field name to its messages, in the order fields first got an error; transient, so
     * it is never stored with the form.
     */
    @Transient
    private Map<String, List<String>> fieldErrors;

    @Transient
    private Collection<String> formErrors;

    @Column(name = "DISPLAYSTATUS")
    private String displayStatus;

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public Integer getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(Integer formStatus) {
        this.formStatus = formStatus;
    }

    @Override
    public Map<String, List<String>> getFieldErrors() {
        Map<String, List<String>> stringListMap = getFieldErrorsImpl();
        // An empty map is reported as null and dropped, so callers test for null rather than for
        // emptiness, and the next add starts a fresh map.
        if(stringListMap.size() == 0){
            fieldErrors = null;
            return null;
        } else {
            return Collections.unmodifiableMap(stringListMap);
        }
    }

    @Override
    @Transient
    public Collection<String> getFormErrors() {
        Collection<String> impl = getFormErrorsImpl();
        if ( impl.size() == 0) {
            formErrors = null;
            return null;
        } else {
            return Collections.unmodifiableCollection(impl);
        }
    }

    @Override
    public boolean hasError() {
        return hasFieldErrors() || hasFormErrors();
    }

    /**
     * Appending keeps every message, duplicates included: adding "required" twice for "name" gives
     * name -> [required, required].
     */
    protected void addFieldError(String fieldName, String errorMessage) {
        Map<String, List<String>> fieldErrors = getFieldErrorsImpl();
        List<String> stringList = fieldErrors.get(fieldName);
        if (stringList == null) {
            stringList = new ArrayList<String>();
            fieldErrors.put(fieldName, stringList);
        }
        stringList.add(errorMessage);
    }

    private synchronized Map<String, List<String>> getFieldErrorsImpl() {
        if (fieldErrors == null) {
            fieldErrors = new LinkedHashMap<String, List<String>>();
        }
        return fieldErrors;
    }

    protected void addFormError(String errorMessage) {
        getFormErrorsImpl().add(errorMessage);
    }

    private synchronized Collection<String> getFormErrorsImpl() {
        if (formErrors == null)
            formErrors = new LinkedList<String>();
        return formErrors;
    }

    /**
     * Calling this creates the empty map if none exists, but the answer is then false.
     */
    public boolean hasFieldErrors() {
        return getFieldErrorsImpl().size() > 0;
    }

    public boolean hasFormErrors() {
        return getFormErrorsImpl().size() > 0;
    }

}

package nortavik.core.persistence;

import nortavik.core.concept.Form;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;

/**
 * Dao for Form entity.
 * @param <FORM> - The form type.
 */
public interface FormDao<FORM extends Form> extends DataAccessObject
{
    /**
     * Returns null when no form has the id.
     */
    public FORM load(Long formId);

    public FORM load(String serialNo);

    /**
     * Save a form.
     * @param form - The form to be saved.
     */
    public void save(FORM form);

    public Pager query(Query query);

    /**
     * Returns true whatever was deleted.
     */
    public boolean delete(Long id);
}

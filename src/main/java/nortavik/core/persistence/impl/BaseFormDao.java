package nortavik.core.persistence.impl;

import nortavik.core.concept.Form;
import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.persistence.FormDao;
import nortavik.core.persistence.impl.internal.FormUpdateHelper;
import nortavik.core.query.NamedTableSqlQuery;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.query.QueryFactory;
import nortavik.core.utils.ReflectUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.PostConstruct;

/**
 * Form DAO whose form class comes from the subclass's type argument. Loaded forms have their
 * collections touched before they are returned.
 */
public abstract class BaseFormDao<FORM extends Form> extends BaseDao implements FormDao<FORM>
{
    protected Class<FORM> formClass;

    private String HQL_FIND_FORM_BY_SERIAL_NO;

    private static final String SERIALNO = ":SERIALNO"; 

    private FormUpdateHelper updateHelper;

    /**
     * {@inheritDoc}
     */
    public FORM load(Long formId)
    {
        // Null when no form has the id. The null passes straight through preventLazyInit.
        FORM form = (FORM)persistenceManager.find(formClass, formId);

        return preventLazyInit(form);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public FORM load(String serialNo)
    {
        // The parameter name is bound without its leading colon.
        FORM form = (FORM)persistenceManager.findUniqueResult(HQL_FIND_FORM_BY_SERIAL_NO, 
                                new Object[]{Collections.singletonMap(SERIALNO.substring(1), serialNo)});

        // The map wrapped in Object[] arrives as the single varargs argument, so SERIALNO is bound
        // by name. No match gives null, and several matches throw NonUniqueResultException.
        return preventLazyInit(form);
    }

    /**
     * {@inheritDoc}
     */
    public void save(FORM form)
    {
        // A non-null id means the form already exists, so it goes through the update helper. New
        // forms are inserted as they are.
        if (form.getId() != null)
        {
            handleUpdate(form);
        }
        else
        {
            persistenceManager.save(form);
        }
    }

    /**
     * Use {@link FormUpdateHelper} to handle all the updates.
     * 
     * @param form The form to be updated.
     */
    protected void handleUpdate(FORM form)
    {
        // The stored form is loaded fresh and handed to the helper together with the incoming one.
        // updateHelper is null until the container-initialized hook has run.
        updateHelper.updateForm(load(form.getId()), form);
    }

    /**
     * {@inheritDoc}
     */
    public Pager query(Query query)
    {
        // Every query, whatever its type, is turned into a named-table SQL query over the form's
        // table.
        NamedTableSqlQuery namedTableSqlQuery = QueryFactory.createNamedTableSqlQuery(query);
        namedTableSqlQuery.setTableName(DaoUtils.getEntityTableName(formClass));

        return persistenceManager.query(namedTableSqlQuery);
    }

    /**
     * Prevent lazy loading from happening by touching all the collections of the dto.
     * 
     * @param form The form to be initialized.
     * @return The form.
     */
    private FORM preventLazyInit(FORM form)
    {
        if (form == null)
            return null;

        // Only properties of Collection type are visited.
        PropertyDescriptor[] descriptors = ReflectUtils.getClassPropertyDescriptors(formClass, Collection.class);

        for (PropertyDescriptor descriptor : descriptors)
        {
            Method readMethod = descriptor.getReadMethod();
            // Properties without a getter are skipped.
            if ((readMethod != null) && (Collection.class.isAssignableFrom(readMethod.getReturnType())))
            {
                Collection c = (Collection) ReflectUtils.invoke(readMethod, form);
                // Touch the collection so that it gets loaded; the result is not needed.
                if (c != null)
                    c.contains(1);
            }
        }

        return form;
    }

    /**
     * Delete a form by id.
     * 
     * @param id The id to be deleted.
     */
    public boolean delete(Long id)
    {
        // Returns true whatever was deleted.
        persistenceManager.delete(load(id));

        return true;
    }

    @PostConstruct
    protected void postConstruct()
    {
        // The serial-number query depends on formClass, so it is built only here. A formClass set
        // beforehand is kept.
        if (formClass == null)
            formClass = ReflectUtils.getGenericClassArgumentType(getClass());

        HQL_FIND_FORM_BY_SERIAL_NO = "from " + DaoUtils.getEntityName(formClass) + " where serialNo = " + SERIALNO;

        // Create the update helper once the container is initialized.
        Container.registerAfterContextInitHook(new ContainerInitializedHook()
        {
            public void contextInitialized(Container container)
            {
                updateHelper = new FormUpdateHelper(formClass, persistenceManager);
            }
        });
    }

}

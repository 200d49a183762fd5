/*
 * Replaces a stored form's detail entries with those of an edited form. updateForm first deletes
 * the FormDetail items found in the original form's collection properties, flushes those deletes
 * and evicts the original. It then clears the id of each FormDetail reachable from the new form
 * through @OneToMany fields, descending into the details' own @OneToMany fields, and finally hands
 * the new form to update. The flush and evict come before the update so the deletes reach the
 * database and the original instance is detached first.
 */
package nortavik.core.persistence.impl.internal;

import nortavik.core.concept.Form;
import nortavik.core.concept.FormDetail;
import nortavik.core.persistence.BasicPersistenceManager;
import nortavik.core.utils.ReflectUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.OneToMany;

public class FormUpdateHelper {
    /**
     * Class whose properties and declared fields are scanned; the forms passed in are read through
     * it, not through their own runtime class, and getDeclaredFields sees no superclass fields.
     */
    private Class formClass;

    private BasicPersistenceManager persistenceManager;

    public FormUpdateHelper(Class formClass, BasicPersistenceManager persistenceManager) {
        this.formClass = formClass;
        this.persistenceManager = persistenceManager;
    }

    public void updateForm(Form originalForm, Form form) {
        deleteOriginalFormDetails(originalForm);
        setDetailsIdNull(form);
        persistenceManager.update(form);
    }

    private void deleteOriginalFormDetails(Form originalForm) {
        PropertyDescriptor[] descriptors = ReflectUtils.getClassPropertyDescriptors(formClass, Collection.class);
        for (PropertyDescriptor descriptor : descriptors) {
            Method readMethod = descriptor.getReadMethod();
            Collection c = (Collection) ReflectUtils.invoke(readMethod, originalForm);
            if (c != null) {
                // Removal waits until after the loop because removing from a collection during its
                // for-each would throw ConcurrentModificationException on the standard
                // collections.
                Collection toBeRemoved = new ArrayList();
                for (Object o : c) {
                    if (!(o instanceof FormDetail)) break;
                    FormDetail detail = (FormDetail) o;
                    toBeRemoved.add(o);
                    persistenceManager.delete(detail);
                }
                c.removeAll(toBeRemoved);
            }
        }
        persistenceManager.flush();
        persistenceManager.evict(originalForm);
    }

    private void setDetailsIdNull(Form form) {
        Field[] fields = formClass.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(OneToMany.class)) {
                field.setAccessible(true);
                Collection collection = (Collection) ReflectUtils.get(field, form);
                handleCollection(collection);
            }
        }
    }

    private void handleCollection(Collection collection) {
        // Only the first element's type is checked, so a collection whose first element is not a
        // FormDetail is skipped whole; the nested fields are looked up once, from that element's
        // class.
        if (collection == null || collection.isEmpty()) return;
        Object obj = collection.iterator().next();
        if (!(obj instanceof FormDetail)) return;
        List<Field> oneToManyFields = findOneToManyFields(obj.getClass());
        for (Object o : collection) {
            FormDetail formDetail = (FormDetail) o;
            formDetail.setId(null);
            for (Field oneToManyField : oneToManyFields) {
                oneToManyField.setAccessible(true);
                Collection nextCollection = (Collection) ReflectUtils.get(oneToManyField, formDetail);
                handleCollection(nextCollection);
            }
        }
    }

    private List<Field> findOneToManyFields(Class aClass) {
        Field[] fields = aClass.getDeclaredFields();
        List<Field> result = new ArrayList<Field>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(OneToMany.class)) {
                result.add(field);
            }
        }
        return result;
    }


}

/*
 * Reads JPA annotations off persistence object classes: the table name from @Table, the entity
 * name from @Entity, and a field-to-column map built from @Column. The static
 * transformFieldNamesToDbColumnNames hands work to a private singleton. That singleton builds the
 * map once per call and rewrites, in place, the names held by the given conditions and sorters, so
 * queries written with Java field names can run against database columns.
 */
package nortavik.core.persistence.impl;

import nortavik.core.concept.PersistenceObject;
import nortavik.core.internal.components.Assert;
import nortavik.core.query.Condition;
import nortavik.core.query.Sorter;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

public class DaoUtils {

        /**
         * Instance used by the static facade; the package-private methods it calls hold the actual
         * logic.
         */
        private static final DaoUtils INSTANCE = new DaoUtils();

        public static String getEntityTableName(Class<? extends PersistenceObject> persistenceObjectClass) {
                Table table = persistenceObjectClass.getAnnotation(Table.class);
                Assert.notNull(table, "@Table is not present at Persistence Object class: " + persistenceObjectClass + ", table name is not available.");
                return table.name();
        }

        public static String getEntityName(Class<? extends PersistenceObject> persistenceObjectClass) {
                Entity entity = persistenceObjectClass.getAnnotation(Entity.class);
                Assert.notNull(entity, "@Entity is not present at Persistence Object class: " + persistenceObjectClass + ", entity name is not available.");
                return entity.name();
        }

        public static void transformFieldNamesToDbColumnNames(Class<? extends PersistenceObject> persistenceObjectClass, Collection<Condition> conditions, Collection<Sorter> sorters) {
                INSTANCE.transformFieldNamesToDbColumnNamesImpl(persistenceObjectClass, conditions, sorters);
        }

        /**
         * Mutates each Condition and Sorter, and a name with no mapped column is kept as is. For
         * example, with userName mapped to USER_NAME, a condition on userName becomes USER_NAME
         * and a sorter on age stays age.
         */
        void transformFieldNamesToDbColumnNamesImpl(Class<? extends PersistenceObject> persistenceObjectClass, Collection<Condition> conditions, Collection<Sorter> sorters) {
                Map<String, String> mapping = extractOrmMapping(persistenceObjectClass);
                for (Condition condition : conditions) {
                        String fieldName = condition.getName();
                        condition.name(returnKeyIfNotPresent(mapping, fieldName));
                }
                for (Sorter sorter : sorters) {
                        String fieldName = sorter.field();
                        sorter.field(returnKeyIfNotPresent(mapping, fieldName));
                }
        }

        Map<String, String> extractOrmMapping(Class<? extends PersistenceObject> persistenceObjectClass) {
                // getDeclaredFields covers only fields declared on this class itself, so @Column
                // annotations on superclass fields are not mapped.
                Field[] fields = persistenceObjectClass.getDeclaredFields();
                Map<String, String> mapping = new HashMap<>();
                for (Field field : fields) {
                        Column column = field.getAnnotation(Column.class);
                        // A column without a name keeps the field name, as unmapped names do.
                        if (column != null && column.name().length() > 0) {
                                mapping.put(field.getName(), column.name());
                        }
                }
                return mapping;
        }

        String returnKeyIfNotPresent(Map<String, String> mapping, String fieldName) {
                String maybeDbColumnName = mapping.get(fieldName);
                return maybeDbColumnName != null ? maybeDbColumnName : fieldName;
        }
}

/*
 * Turns each native SQL result row into a HashMap from upper-cased column alias to value, reading
 * Clob values into Strings through ConvertUtils. Columns with no alias are left out. A single
 * shared instance is used, and readResolve returns it again after deserialization.
 */
package nortavik.core.persistence.impl.hibernate;

import nortavik.core.utils.ConvertUtils;

import java.sql.Clob;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.transform.BasicTransformerAdapter;

public class SqlResultSetToMapTransformer extends BasicTransformerAdapter {

        public static final SqlResultSetToMapTransformer INSTANCE = new SqlResultSetToMapTransformer();

        private SqlResultSetToMapTransformer() {
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public Object transformTuple(Object[] tuple, String[] aliases) {
                Map result = new HashMap(tuple.length);
                for (int i = 0; i < tuple.length; i++) {

                        // A null aliases array leaves every column without an alias, so the map
                        // comes back empty.
                        String alias = aliases != null ? aliases[i] : null;
                        if (alias != null) {
                                Object value = tuple[i];
                                if (tuple[i] instanceof Clob) {
                                        value = ConvertUtils.convert(value, String.class);
                                }
                                result.put(alias.toUpperCase(), value);
                        }
                }
                return result;
        }

        private Object readResolve() {
                return INSTANCE;
        }
}

/*
 * Pages a query with Oracle ROWNUM: the inner select numbers rows up to lastIndex as RN, the outer
 * keeps RN >= firstIndex, so 21 and 30 give rows 21 to 30 plus an RN column.
 */
package nortavik.core.persistence.impl.jdbc.ora10g;

import nortavik.core.persistence.impl.jdbc.SqlDialect;

public class Ora10gSqlDialect implements SqlDialect {
    public String addPagedSql(String querySql, int firstIndex, int lastIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM (");
        builder.append("SELECT A.*, ROWNUM RN FROM(");
        builder.append(querySql);
        builder.append(") A WHERE ROWNUM <= ").append(lastIndex);
        builder.append(") WHERE RN >= ").append(firstIndex);
        return builder.toString();
    }
}

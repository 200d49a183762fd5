/*
 * SQL query over a named table. It renders select * from the table, then a where clause of
 * translated conditions joined by and, then any sort clause.
 */
package nortavik.core.query;

/**
 * 通过原生sql语句进行查询, 没有使用框架的HQL或JPQL
 */
public class NamedTableSqlQuery extends SqlQuery {
    private String tableName;

    NamedTableSqlQuery() {
    }

    public NamedTableSqlQuery(Query query) {
        super(query);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String queryString() {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append(tableName);

        handleConditionsIfAny(builder);

        handleSortsIfAny(builder);

        return builder.toString();
    }

    protected void handleConditionsIfAny(StringBuilder builder) {
        // With no conditions, no where keyword is written, so select * from t stays valid.
        if (this.conditions() == null || this.conditions().size() == 0) {
            return;
        }
        builder.append(" where ");
        ExpressionTranslator translator = new ExpressionTranslator();
        for (Condition condition : this.conditions()) {
            builder.append(translator.translate(condition)).append(" and ");
        }
        // Removes the five-character " and " appended after the final condition; with one
        // condition a = :p, the clause ends as where a = :p.
        builder.delete(builder.length() - 5, builder.length());
    }

    public NamedTableSqlQuery tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }
}

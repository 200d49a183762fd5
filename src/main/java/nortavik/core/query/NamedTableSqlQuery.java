package nortavik.core.query;

import nortavik.core.exceptions.ProgrammingError;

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
        if (this.conditions() == null || this.conditions().size() == 0) {
            return;
        }
        builder.append(" where ");
        ExpressionTranslator translator = new ExpressionTranslator();
        for (Condition condition : this.conditions()) {
            builder.append(translator.translate(condition)).append(" and ");
        }
        builder.delete(builder.length() - 5, builder.length());
    }

    protected void handleSortsIfAny(StringBuilder builder) {
        if (this.sorters().size() == 0) {
            return;
        }
        builder.append(" order by");
        for (Sorter sorter : this.sorters()) {
            builder.append(" ").append(sorter.field()).append(" ").append(orderModeString(sorter)).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
    }

    protected String orderModeString(Sorter sorter) {
        if (sorter.mode().equals("DESC")) {
            return "desc";
        }
        if (sorter.mode().equals("ASC")) {
            return "asc";
        }
        throw new ProgrammingError("unexpected sort mode encounter:" + sorter.mode());
    }


    public NamedTableSqlQuery tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }
}

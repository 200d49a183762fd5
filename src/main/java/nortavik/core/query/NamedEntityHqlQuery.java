/*
 * HQL query that builds its text from an entity name, the conditions and the sorters rather than
 * from a stored string.
 */
package nortavik.core.query;

public class NamedEntityHqlQuery extends HqlQuery {
    private String entityName;

    public NamedEntityHqlQuery() {
    }

    NamedEntityHqlQuery(Query query) {
        super(query);
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public NamedEntityHqlQuery entityName(String entityName) {
        this.entityName = entityName;
        return this;
    }

    /**
     * Example: entity User with conditions age GT and name SW gives from User where age > :a and
     * name like :n escape '/', where a and n are the conditions' unique names. Any order clause
     * from handleSortsIfAny follows.
     */
    public String queryString() {
        StringBuilder builder = new StringBuilder();
        builder.append("from ").append(entityName);
        if (conditions != null && conditions.size() != 0) {
            handleConditions(builder);
        }
        handleSortsIfAny(builder);
        return builder.toString();
    }

    protected void handleConditions(StringBuilder builder) {
        builder.append(" where ");
        ExpressionTranslator translator = new ExpressionTranslator();
        for (Condition condition : this.conditions) {
            builder.append(translator.translate(condition)).append(" and ");
        }
        // Drops the trailing " and " (five characters) left after the last condition.
        builder.delete(builder.length() - 5, builder.length());
    }
}

/*
 * Generates a select statement from chosen columns, a table, and the inherited conditions,
 * group-by fields and sorters, and wraps that statement in a count query. selectField must be
 * called at least once before queryString or countAllSql.
 */
package nortavik.core.query;

import nortavik.core.internal.components.Assert;

import java.util.ArrayList;
import java.util.List;

public class SimpleSqlQuery extends NamedTableSqlQuery {

	//The column names that make up the select-clause.
	private List<String> selectFields;

	SimpleSqlQuery() {
	}

	SimpleSqlQuery(Query query) {
		super(query);
	}

	@Override
	public SimpleSqlQuery tableName(String tableName) {
		// Casts the parent's result back so that chains like tableName("users").selectField("id")
		// keep this type's methods.
		return (SimpleSqlQuery) super.tableName(tableName);
	}

	public SimpleSqlQuery selectField(String field) {
		this.getSelectFieldsImpl().add(field);
		return this;
	}

	private List<String> getSelectFieldsImpl() {
		if (this.selectFields == null) {
			this.selectFields = new ArrayList<String>();
		}
		return this.selectFields;
	}

	protected void handleGroupByIfAny(StringBuilder builder) {
		if (groupByFields() == null | groupByFields().size() == 0) {
			return;
		}
		builder.append(" group by ");
		for (String groupByField : groupByFields()) {
			builder.append(groupByField).append(",");
		}
		// Drops the trailing comma, so fields dept and year give " group by dept,year".
		builder.deleteCharAt(builder.length() - 1);
	}

	@Override
	public String queryString() {
		return this.queryStringImpl(true);
	}

	/**
	 * With fields id and name, table users and a sorter on name ASC, this yields "select id, name
	 * from users order by name asc".
	 */
	private String queryStringImpl(boolean needSorters) {
		StringBuilder builder = new StringBuilder();
		builder.append("select");
		Assert.notNull(this.selectFields, "set fields before calling query()");
		Assert.is(this.selectFields.size() > 0, "set fields before calling query()");
		for (String selectField : this.selectFields) {
			builder.append(" ");
			builder.append(selectField);
			builder.append(",");
		}
		builder.deleteCharAt(builder.length() - 1);
		builder.append(" from ");
		builder.append(getTableName());
		handleConditionsIfAny(builder);
		this.handleGroupByIfAny(builder);
		if (needSorters) {
			this.handleSortsIfAny(builder);
		}
		return builder.toString();
	}

	public String countAllSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("select COUNT(*) from (");
		// The inner statement is built without sorters because ordering cannot change a row count,
		// giving "select COUNT(*) from (select id, name from users) as COUNTALLSQL".
		builder.append(this.queryStringImpl(false));
		builder.append(") as COUNTALLSQL");
		return builder.toString();
	}
}

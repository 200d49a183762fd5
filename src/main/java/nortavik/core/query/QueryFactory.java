/*
 * Builds the concrete query types, whose constructors are package-private, either fresh or from an
 * existing Query. Each overload that takes a Query returns a new default object for null, returns
 * the very same instance when it already is of the requested type, and otherwise builds a new
 * object from it, so callers in the middle case share state with the query they passed.
 */
package nortavik.core.query;

import nortavik.core.utils.ReflectUtils;

/**
 * This class serves to create query objects; the constructors of the query
 * classes are package-private, so client developers create them here,
 * optionally copying the settings of an existing query.
 */
public class QueryFactory {

	public static SqlQuery createSqlQuery() {
		return new SqlQuery();
	}

	public static SqlQuery createSqlQuery(Query query) {
		if (query == null) {
			return new SqlQuery();
		}
		// The instanceof test matches subclasses too, so a RawSqlQuery passed here comes back as
		// itself rather than as a plain SqlQuery.
		if (query instanceof SqlQuery) {
			return (SqlQuery) query;
		}
		return new SqlQuery(query);
	}

	public static NamedTableSqlQuery createNamedTableSqlQuery() {
		return new NamedTableSqlQuery();
	}

	public static NamedTableSqlQuery createNamedTableSqlQuery(Query query) {
		if (query == null) {
			return new NamedTableSqlQuery();
		}
		if (query instanceof NamedTableSqlQuery) {
			return (NamedTableSqlQuery) query;
		}
		NamedTableSqlQuery result = new NamedTableSqlQuery(query);
		// This runs after the copying constructor, passing the source and the new query to
		// ReflectUtils.fromTo.
		ReflectUtils.fromTo(query, result);
		return result;
	}

	public static RawSqlQuery createRawSqlQuery() {
		return new RawSqlQuery();
	}

	public static RawSqlQuery createRawSqlQuery(Query query) {
		if (query == null) {
			return new RawSqlQuery();
		}
		if (query instanceof RawSqlQuery) {
			return (RawSqlQuery) query;
		}
		// RawSqlQuery has no constructor that takes a Query, so the new object starts from
		// defaults and all settings are left to ReflectUtils.fromTo.
		RawSqlQuery result = new RawSqlQuery();
		ReflectUtils.fromTo(query, result);
		return result;
	}

	public static SimpleSqlQuery createSimpleSqlQuery() {
		return new SimpleSqlQuery();
	}

	public static SimpleSqlQuery createSimpleSqlQuery(Query query) {
		if (query == null) {
			return new SimpleSqlQuery();
		}
		if (query instanceof SimpleSqlQuery) {
			return (SimpleSqlQuery) query;
		}
		return new SimpleSqlQuery(query);
	}

	public static HqlQuery createHqlQuery() {
		return new HqlQuery();
	}

	public static HqlQuery createHqlQuery(Query query) {
		if (query == null) {
			return new HqlQuery();
		}
		if (query instanceof HqlQuery) {
			return (HqlQuery) query;
		}
		return new HqlQuery(query);
	}

	public static NamedEntityHqlQuery createNamedEntityHqlQuery() {
		return new NamedEntityHqlQuery();
	}

	public static NamedEntityHqlQuery createNamedEntityHqlQuery(Query query) {
		if (query == null) {
			return new NamedEntityHqlQuery();
		}
		if (query instanceof NamedEntityHqlQuery) {
			return (NamedEntityHqlQuery) query;
		}
		return new NamedEntityHqlQuery(query);
	}
}

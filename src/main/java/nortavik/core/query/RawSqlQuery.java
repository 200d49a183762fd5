package nortavik.core.query;

/**
 * A query carrying raw sql-statements.
 */
public class RawSqlQuery extends SqlQuery {

	//The raw sql-statement that counts all records of the query.
	private String countAllSql;

	/**
	 * Package-private; create instances through QueryFactory.
	 */
	RawSqlQuery() {
	}

	public String getCountAllSql() {
		return countAllSql;
	}

	public void setCountAllSql(String countAllSql) {
		this.countAllSql = countAllSql;
	}
}

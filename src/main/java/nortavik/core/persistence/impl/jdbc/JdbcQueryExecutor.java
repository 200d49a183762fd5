/*
 * Runs a query over plain JDBC in two steps on one connection: a count query to size the result,
 * then the data query, cut to one page through the injected SqlDialect when paging applies.
 * execute opens the connection, initPager runs the count and creates the Pager with totalCount and
 * totalPage, and fillPager uses that total to pick the first row and page number, runs the paged
 * SQL and appends each row's values. Both statements are bound by prepareStatement from the
 * query's conditions. SQLExceptions from running the queries are rethrown as ApplicationException,
 * while failures to close are only logged.
 */
package nortavik.core.persistence.impl.jdbc;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutor;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutorUtils;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;
import org.springframework.util.StopWatch;

public class JdbcQueryExecutor implements QueryExecutor {
    /**
     * Connection source looked up by name; execute takes one connection per call and closes it in
     * finally.
     */
    @Inject
    @Named("persistence.dataSource")
    private DataSource datasource;
    
    /**
     * Used only when the query is paged with a rowsPerPage other than -1.
     */
    @Inject
    @Named("persistence.dialect")
    private SqlDialect dialect;

    protected static Logger logger = Logger.getLogger(JdbcQueryExecutor.class);

    public Pager execute(Query query) {
        Connection connection = null;
        try {
            connection = datasource.getConnection();
            Pager pager = initPager(connection, query);
            // A count of zero also results when the count query returns no row, as initPager then
            // sets 0; either way it is logged and the data query still runs.
            if (pager.totalCount() == 0) {
                logger.error("Unexpected count all sql result set form, no row has been returned. Count all Sql:" + QueryExecutorUtils.INSTANCE.getCountAllSql(query));
            }
            // Must follow initPager: the first row and page number are derived from the total it
            // stored.
            fillPager(connection, query, pager);
            return pager;
        } catch (SQLException e) {
            throw new ApplicationException("Unable to get connection for data source. data source:" + datasource, e);
        } finally {
            // Closing is always attempted; a failure to close is only logged, so it does not
            // replace the result or the exception already thrown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    logger.info(e);
                }
            }
        }
    }

    private void fillPager(Connection connection, Query query, Pager pager) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            // firstIndex is 1-based and clamped to the last page; the page number is recomputed
            // from it so the pager reports the clamped page, e.g. 25 rows, 10 per page, page 5
            // asked: firstIndex 21, page 3.
            int firstIndex = QueryExecutorUtils.INSTANCE.calculateFirstResult(pager.totalCount(), query);
            int pageNumber = QueryExecutorUtils.INSTANCE.calculatePageNumber(firstIndex, query);
            pager.pageNumber(pageNumber);
            String pagedQueryString = QueryExecutorUtils.INSTANCE.getQueryString(query);
            if (query.needPaging() && query.rowsPerPage() != -1) {
                // Both bounds are inclusive, so the upper one is firstIndex + rowsPerPage - 1, e.g. 21 + 10 - 1 = 30.
                pagedQueryString = dialect.addPagedSql(pagedQueryString, firstIndex, firstIndex + query.rowsPerPage() - 1);
            }
            preparedStatement = prepareStatement(connection, pagedQueryString, query);
            StopWatch watch = new StopWatch();
            watch.start();
            resultSet = preparedStatement.executeQuery();
            watch.stop();
            logger.info("Query SQL spend:" + watch.getLastTaskTimeMillis());
            logger.info("Query SQL : " + pagedQueryString);
            ResultSetMetaData metaData = resultSet.getMetaData();
            // Headings come from the result set's column names, so any column the dialect adds to
            // the paged SQL shows up as well.
            String[] columnHeadings = extractColumnHeadings(metaData);
            pager.columnHeadings(columnHeadings);
            int columnCount = columnHeadings.length;
            // Values are appended in column order after newRow, one add per column.
            while (resultSet.next()) {
                pager.newRow();
                for (int i = 1; i <= columnCount; i++) {
                    pager.add(resultSet.getObject(i));
                }
            }
        } catch (SQLException e) {
            logger.error(e);
            throw new ApplicationException(e);
        } finally {
            try {
                if (preparedStatement != null) preparedStatement.close();
                if (resultSet != null) resultSet.close();
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Turns the conditions' named parameters into ? and binds their values, a list argument (IN)
     * one value per placeholder.
     */
    private PreparedStatement prepareStatement(Connection connection, String sql, Query query) throws SQLException {
        final MapSqlParameterSource parameters = new MapSqlParameterSource();
        QueryExecutorUtils.INSTANCE.applyParameter(new QueryExecutorUtils.ParameterAware() {
            public void setParameter(String name, Object value) {
                parameters.addValue(name, value);
            }

            public void setParameterList(String name, Object[] arguments) {
                // Wrapping the array as a List makes it a Collection, which makes the named
                // parameter expand to one ? per element and be bound element by element below.
                parameters.addValue(name, Arrays.asList(arguments));
            }
        }, query);
        ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sql);
        PreparedStatement preparedStatement = connection.prepareStatement(NamedParameterUtils.substituteNamedParameters(parsedSql, parameters));
        // JDBC parameters are 1-based. substituteNamedParameters writes one ? per element of a
        // collection value, so elements are bound in turn: with :ids = [4, 7] then :name, :ids
        // takes indexes 1 and 2 and :name index 3.
        int index = 1;
        for (Object value : NamedParameterUtils.buildValueArray(parsedSql, parameters, null)) {
            for (Object argument : value instanceof Collection ? (Collection) value : Collections.singleton(value)) {
                preparedStatement.setObject(index++, argument);
            }
        }
        return preparedStatement;
    }

    private String[] extractColumnHeadings(ResultSetMetaData metaData) throws SQLException {
        int columnCount = metaData.getColumnCount();
        String[] columnHeadings = new String[columnCount];
        for (int i = 1; i <= columnHeadings.length; i++) {
            columnHeadings[i - 1] = metaData.getColumnName(i);
        }
        return columnHeadings;
    }

    private Pager initPager(Connection connection, Query query) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            String sql = QueryExecutorUtils.INSTANCE.getCountAllSql(query);
            // The count query is bound with the same condition parameters as the data query, since
            // a derived count SQL keeps the query's from and where text.
            preparedStatement = prepareStatement(connection, sql, query);
            StopWatch watch = new StopWatch();
            watch.start();
            resultSet = preparedStatement.executeQuery();
            watch.stop();
            logger.info("Count all SQL spend:" + watch.getLastTaskTimeMillis() + "ms");
            logger.info("Count all SQL " + sql);
            Pager pager = Pager.create();
            // The count comes from the first column of the first row; totalPage is its ceiling
            // division by rowsPerPage, e.g. 25 rows at 10 per page gives 3, or 1 when unpaged.
            if (resultSet.next()) {
                int totalCount = resultSet.getInt(1);
                pager.totalCount(totalCount);
                int totalPage = QueryExecutorUtils.INSTANCE.calculatePageNumber(totalCount, query);
                pager.totalPage(totalPage);
            } else {
                pager.totalCount(0);
                pager.totalPage(1);
                pager.pageNumber(1);
            }
            return pager;
        } catch (SQLException e) {
            logger.error(e);
            throw new ApplicationException(e);
        } finally {
            try {
                if (preparedStatement != null) preparedStatement.close();
                if (resultSet != null) resultSet.close();
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }
}

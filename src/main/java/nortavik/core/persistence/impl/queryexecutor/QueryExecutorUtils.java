/*
 * Stateless helpers, reached through INSTANCE, that executors share for page arithmetic, count
 * SQL, parameter binding, column headings and building pagers. calculateFirstResult and
 * calculatePageNumber answer 1 for a query that is unpaged or has rowsPerPage -1, and otherwise
 * defer to the package-scope Impl methods, which work over 1-based rows. getCountAllSql takes a
 * query's own count SQL for raw and simple SQL queries and otherwise builds one from the query
 * text via removeSelect and removeOrderBy. applyParameter feeds each condition's values to a
 * ParameterAware callback, which does the actual binding.
 */
package nortavik.core.persistence.impl.queryexecutor;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.ViewObject;
import nortavik.core.query.Condition;
import nortavik.core.query.HqlQuery;
import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Pager;
import nortavik.core.query.Parameter;
import nortavik.core.query.Query;
import nortavik.core.query.RawSqlQuery;
import nortavik.core.query.SimpleSqlQuery;
import nortavik.core.query.SqlQuery;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.JoinColumn;

import org.springframework.util.StringUtils;

public class QueryExecutorUtils {

    /**
     * Single shared instance; the class holds no fields, so callers can share it.
     */
    public static final QueryExecutorUtils INSTANCE = new QueryExecutorUtils();

    private QueryExecutorUtils() {
    }

    public int calculateFirstResult(int totalCount, Query query) {
        // no page restriction
        if (!query.needPaging() || query.rowsPerPage() == -1) return 1;
        else return calculateFirstResultImpl(totalCount, query.rowsPerPage(), query.pageNumber());
    }

    // package scope
    int calculateFirstResultImpl(int totalCount, int rowsPerPage, int pageNumber) {
        int totalPage = calculatePageNumberImpl(totalCount, rowsPerPage);
        // A page past the end is clamped to the last page: 25 rows, 10 per page, page 5 becomes
        // page 3, giving row 21. With no rows, or a page below 1, it is the first page, row 1.
        int startPage = pageNumber > totalPage ? totalPage : pageNumber;
        return (Math.max(startPage, 1) - 1) * rowsPerPage + 1;
    }

    public int calculatePageNumber(int index, Query query) {
        // no page restriction, always return 1.
        if (!query.needPaging() || query.rowsPerPage() == -1) return 1;
        else return calculatePageNumberImpl(index, query.rowsPerPage());
    }

    // package scope
    int calculatePageNumberImpl(int index, int rowsPerPage) {
        // Ceiling division: 25 at 10 per page gives 2 remainder 5, so 3 pages; 20 gives exactly 2;
        // 0 gives 0, so a paged query with no rows reports totalPage 0.
        int temp = index / rowsPerPage;
        return index % rowsPerPage == 0 ? temp : temp + 1;
    }

    public String getCountAllSql(Query query) {
        if (query instanceof RawSqlQuery) {
            return ((RawSqlQuery) query).getCountAllSql();
        }
        if (query instanceof SimpleSqlQuery) {
            return ((SimpleSqlQuery) query).countAllSql();
        }
        // Example: 'select a, b from T where x = :x order by a' becomes 'select COUNT(*) from T
        // where x = :x'.
        StringBuilder builder = new StringBuilder();
        builder.append("select COUNT(*) ");
        builder.append(removeOrderBy(removeSelect(getQueryString(query))));
        return builder.toString();
    }

    public String getQueryString(Query query) {
        // Any other kind of query raises UnsupportedOperationException, here and in
        // getCountAllSql's derived count.
        if (query instanceof SqlQuery) {
            return ((SqlQuery) query).queryString();
        } else if (query instanceof HqlQuery) {
            return ((HqlQuery) query).queryString();
        } else {
            throw new UnsupportedOperationException("query of class:" + query.getClass() + " is not supported yet!");
        }
    }

    String removeSelect(String queryString) {
        if (!StringUtils.hasText(queryString)) {
            throw new IllegalArgumentException("empty query string pass");
        }
        // Case-insensitive match on "from" followed by a space; "from" followed by a newline is
        // not found. One ending a longer name, such as valid_from, or inside parentheses, such as
        // a select-list subquery, is passed over.
        String lowerCase = queryString.toLowerCase();
        int beginPos = lowerCase.indexOf("from ");
        while (beginPos > 0 && (Character.isJavaIdentifierPart(lowerCase.charAt(beginPos - 1))
                || StringUtils.countOccurrencesOf(lowerCase.substring(0, beginPos), "(")
                != StringUtils.countOccurrencesOf(lowerCase.substring(0, beginPos), ")"))) {
            beginPos = lowerCase.indexOf("from ", beginPos + 1);
        }
        if (beginPos < 0) {
            throw new IllegalArgumentException("query string does not contains a 'from' keyword");
        }
        return queryString.substring(beginPos);
    }


    String removeOrderBy(String queryString) {
        if (!StringUtils.hasText(queryString)) {
            throw new IllegalArgumentException("can't handle empty string.");
        }
        // Matches the first ' order by ' with a space on each side, case-insensitively, and drops
        // it and all that follows; 'order by' at the start or after a newline is not matched.
        int beginPos = queryString.toLowerCase().indexOf(" order by ");
        if (beginPos < 0) return queryString;
        else return queryString.substring(0, beginPos);
    }

    public String[] initColumnHeadings(Pager pager, Map map) {
        // The column order is whatever order the map iterates its keys in; the keys are taken to
        // be strings.
        Set<String> headingSet = map.keySet();
        String[] columnHeadings = new String[headingSet.size()];
        Iterator<String> iterator = headingSet.iterator();
        for (int i = 0; i < columnHeadings.length; i++) {
            columnHeadings[i] = iterator.next();
        }
        pager.columnHeadings(columnHeadings);
        return columnHeadings;
    }

    public String[] initColumnHeadingsForHql(Pager pager, Class poClass) {
        // One slot per declared field, filled in field order with non-blank @Column names, else
        // non-blank @JoinColumn names; fields with neither leave no entry, and the unfilled slots
        // at the end stay null.
        Field[] fields = poClass.getDeclaredFields();
        String[] columnHeadings = new String[fields.length];
        int i = 0;
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                if (StringUtils.hasText(column.name())) {
                    columnHeadings[i++] = column.name();
                }
            } else if (field.isAnnotationPresent(JoinColumn.class)) {
                JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
                if (StringUtils.hasText(joinColumn.name())) {
                    columnHeadings[i++] = joinColumn.name();
                }
            }
        }
        pager.columnHeadings(columnHeadings);
        return columnHeadings;
    }

    public void applyParameter(ParameterAware bean, Query query) {
        // A null condition list binds nothing. Conditions whose parameter is marked pass are
        // skipped; a single-operand one binds its first argument alone, and any other binds the
        // whole argument array as a list, e.g. for IN.
        if (query.conditions() == null) return;
        for (Condition condition : query.conditions()) {
            String name = condition.uniqueName();
            Parameter parameter = condition.getParameter();
            if (parameter.isPassParameter()) continue;
            Object[] arguments = parameter.getArguments();
            if (parameter.isSingleOperandOperator()) {
                bean.setParameter(name, arguments[0]);
            } else {
                bean.setParameterList(name, arguments);
            }
        }
    }

    public static Pager createPagerFromPagerQueryResult(PageQueryResult result, Bo2VoTransformer transformer) {
        Pager pager = Pager.create();
        pager.pageNumber(result.getPageNumber()).rowsPerPage(result.getRowsPerPage()).totalCount(result.getTotalCount())
                .totalPage(result.totalPage());

        List<BusinessObject> boList = result.getItems();
        // A null or empty item list yields a pager with totals but no items; getItems(Class) then
        // gives an empty array of the class asked for.
        if (boList == null || boList.isEmpty()) return pager;
        List<ViewObject> voList = new ArrayList<ViewObject>();

        for (Object o : result.getItems()) {
            // Each item is cast to BusinessObject and transformed in list order.
            voList.add(transformer.bo2Vo((BusinessObject) o));
        }
        // An array of the items' own class, so getItems(Class) returns it as that class's array.
        pager.setItems(voList.toArray((ViewObject[]) Array.newInstance(voList.get(0).getClass(), voList.size())));
        return pager;
    }

    /**
     * Callback through which applyParameter binds values, letting each executor keep its own
     * binding mechanism; JdbcQueryExecutor gathers them into a named-parameter map.
     */
    public interface ParameterAware {

        void setParameter(String name, Object value);

        void setParameterList(String name, Object[] arguments);

    }
}

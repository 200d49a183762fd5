/*
 * Checks, without a database, the text and arguments that queries produce. This covers the clause
 * each operator writes, the separate parameter names per condition, sorter and count SQL, argument
 * conversion and escaping for like, what QueryFactory copies from a base query, and how a Pager
 * turns positional rows into value objects or maps.
 */
package nortavik.core.query;

import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutorUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import testapp.vo.ItemVo;

import static org.junit.Assert.*;

public class QueryTextTest {

    private static Condition condition(String name, String operator, Object... arguments) {
        return new Condition().name(name).parameter(new Parameter().operator(operator).arguments(arguments));
    }

    /**
     * Parameter names are generated, so the helper replaces the condition's uniqueName with p to
     * make the expected text fixed. The query is written out through toString.
     */
    private static String where(String operator, Object... arguments) {
        Condition condition = condition("A", operator, arguments);
        String sql = QueryFactory.createNamedTableSqlQuery().tableName("T").condition(condition).toString();
        return sql.replace(condition.uniqueName(), "p");
    }

    @Test
    public void namedTableQueryWritesEachOperatorKindAndSorters() {
        assertEquals("SqlQuery{sql='select * from T where A = :p'}", where(Parameter.EQ, 1));
        assertTrue(where(Parameter.GREATER, 1).contains("A > :p"));
        assertTrue(where(Parameter.NOT_GREATER, 1).contains("A <= :p"));
        assertTrue(where(Parameter.LESSER, 1).contains("A < :p"));
        assertTrue(where(Parameter.NOT_LESSER, 1).contains("A >= :p"));
        assertTrue(where(Parameter.NEQ, 1).contains("A <> :p"));
        // Both CONTAINS and STARTSWITH write like with / as the escape character. That is why
        // their arguments are escaped with / in parameterConvertsTypedArgumentsAndEscapesLike.
        assertTrue(where(Parameter.CONTAINS, "x").contains("A like :p escape '/'"));
        assertTrue(where(Parameter.STARTSWITH, "x").contains("A like :p escape '/'"));
        assertTrue(where(Parameter.IN, 1, 2).contains("A in (:p)"));
        // IS_NULL and IS_NOT_NULL write no parameter at all.
        assertTrue(where(Parameter.IS_NULL).contains("A IS NULL"));
        assertTrue(where(Parameter.IS_NOT_NULL).contains("A IS NOT NULL"));
        assertTrue(where(Parameter.NOT_LESSER_DT, "2024-01-01").contains("A >= :p"));
        // An operator name outside the known constants throws UnsupportedOperationException.
        try {
            where("BETWEEN", 1);
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        // a date range: two conditions on one column bind two parameters
        Condition from = condition("D", Parameter.NOT_LESSER_DT, "2024-01-01");
        Condition to = condition("D", Parameter.LESSER_DT, "2024-02-01");
        // uniqueName differs between conditions on the same column but stays the same for one
        // condition. Because it matches \w+, it can serve as a named parameter.
        assertNotEquals(from.uniqueName(), to.uniqueName());
        assertEquals(from.uniqueName(), from.uniqueName());
        assertTrue(from.uniqueName().matches("\\w+"));

        NamedTableSqlQuery sorted = QueryFactory.createNamedTableSqlQuery().tableName("T");
        sorted.sorter(new Sorter().field("A")).sorter(new Sorter().field("B").mode("DESC"));
        // A sorter with no mode writes asc, and DESC is written in lower case. With no conditions,
        // no where clause appears.
        assertEquals("select * from T order by A asc, B desc", sorted.queryString());
        // The count statement of a named-table query drops its order by.
        assertEquals("select COUNT(*) from T", QueryExecutorUtils.INSTANCE.getCountAllSql(sorted));
        SqlQuery selected = QueryFactory.createSqlQuery();
        // The count replaces everything up to the top-level from and drops order by. Neither the
        // from inside the subquery nor the FROM inside VALID_FROM is taken as that from.
        selected.sql("select (select max(B) from U) M, VALID_FROM from T where A = 1 order by M");
        assertEquals("select COUNT(*) from T where A = 1", QueryExecutorUtils.INSTANCE.getCountAllSql(selected));
        // no rows: any page starts at row 1
        assertEquals(1, QueryExecutorUtils.INSTANCE.calculateFirstResult(0, sorted.pageNumber(2)));
        try {
            QueryFactory.createNamedTableSqlQuery().tableName("T").sorter(new Sorter().field("A").mode("UP")).toString();
            fail();
        } catch (ProgrammingError expected) {
        }
    }

    @Test
    public void simpleQueryWritesSelectGroupByAndCountWithoutSorters() {
        // With group by, the count wraps the statement, minus its order by, in a subquery aliased
        // COUNTALLSQL, so it counts groups.
        SimpleSqlQuery query = QueryFactory.createSimpleSqlQuery().tableName("T").selectField("A").selectField("COUNT(B)");
        query.groupBy("A");
        query.sorter(new Sorter().field("A"));
        assertEquals("select A, COUNT(B) from T group by A order by A asc", query.queryString());
        assertEquals("select COUNT(*) from (select A, COUNT(B) from T group by A) as COUNTALLSQL",
                QueryExecutorUtils.INSTANCE.getCountAllSql(query));
        try {
            // A simple query with no select fields cannot be written and raises ProgrammingError.
            QueryFactory.createSimpleSqlQuery().tableName("T").queryString();
            fail();
        } catch (ProgrammingError expected) {
        }
    }

    @Test
    public void parameterConvertsTypedArgumentsAndEscapesLike() {
        // Typed operators convert string arguments: here _NUM turns 12.5 into a Double.
        assertArrayEquals(new Object[]{12.5d}, new Parameter().operator(Parameter.EQ_NUM).arguments("12.5").getArguments());
        // IN_LG turns both a String and an Integer into Long and returns a Long[] array, not an
        // Object[].
        Object[] longs = new Parameter().operator(Parameter.IN_LG).arguments("1", 2).getArguments();
        assertArrayEquals(new Long[]{1L, 2L}, longs);
        assertEquals(Long[].class, longs.getClass());
        // _DT parses a yyyy-MM-dd string into a Date. Only the year and month are checked.
        Date date = (Date) new Parameter().operator(Parameter.EQ_DT).arguments("2024-03-01").getArguments()[0];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));

        // CONTAINS puts / before each % and each / and then wraps the text in %, so 50%/x becomes
        // %50/%//x%. STARTSWITH and ENDSWITH add % on one side only.
        assertArrayEquals(new Object[]{"%50/%//x%"}, new Parameter().operator(Parameter.CONTAINS).arguments("50%/x").getArguments());
        assertArrayEquals(new Object[]{"ab%"}, new Parameter().operator(Parameter.STARTSWITH).arguments("ab").getArguments());
        assertArrayEquals(new Object[]{"%ab"}, new Parameter().operator(Parameter.ENDSWITH).arguments("ab").getArguments());
        assertArrayEquals(new Object[]{"x"}, new Parameter().operator(Parameter.EQ).arguments("x").getArguments());

        assertTrue(new Parameter().operator(Parameter.EQ).isSingleOperandOperator());
        assertFalse(new Parameter().operator(Parameter.IN).isSingleOperandOperator());
        assertTrue(new Parameter().operator(Parameter.IS_NULL).isPassParameter());
    }

    @Test
    public void factoryCopiesPagingConditionsAndSorters() {
        Condition condition = condition("A", Parameter.EQ, 1);
        Sorter sorter = new Sorter().field("A");
        // Every factory method below copies the page number, the rows a page, the paging flag, the
        // conditions and the sorters from this query.
        Query query = new Query().pageNumber(3).rowsPerPage(20).needPaging(false).condition(condition).sorter(sorter);

        RawSqlQuery raw = QueryFactory.createRawSqlQuery(query);
        NamedTableSqlQuery named = QueryFactory.createNamedTableSqlQuery(query);
        NamedEntityHqlQuery hql = QueryFactory.createNamedEntityHqlQuery(query);
        for (Query copy : Arrays.asList(raw, named, QueryFactory.createSimpleSqlQuery(query), QueryFactory.createSqlQuery(query), hql)) {
            assertEquals(3, copy.pageNumber());
            assertEquals(20, copy.rowsPerPage());
            assertFalse(copy.needPaging());
            assertTrue(copy.conditions().contains(condition));
            assertEquals(Arrays.asList(sorter), copy.sorters());
        }
        // Given a query that is already raw, createRawSqlQuery returns that same object.
        assertSame(raw, QueryFactory.createRawSqlQuery(raw));
        // Given null, the new query has the default of 100 rows a page.
        assertEquals(100, QueryFactory.createSqlQuery(null).rowsPerPage());
        hql.entityName("test_Item");
        // The HQL text uses the entity name, the condition name as the property, and uniqueName as
        // the parameter, with the sorter appended.
        assertEquals("from test_Item where A = :" + condition.uniqueName() + " order by A asc", hql.queryString());
    }

    @Test
    public void pagerTurnsRowsIntoViewObjectsAndMaps() {
        // The headings name the columns, and each newRow takes its values in heading order.
        Pager pager = Pager.create().columnHeadings(new String[]{"ID", "ITEM_NAME", "AMOUNT", "EXTRA"});
        // BigDecimal 2.5 comes out as a Double and the int 8 as a Long, as the assertions below
        // show.
        pager.newRow().add(7L).add("pen").add(new java.math.BigDecimal("2.5")).add("x");
        pager.newRow().add(8).add("ink").add(null).add("y");

        // ITEM_NAME is mapped to name through the @Column of testapp.model.ItemBo
        ItemVo[] items = (ItemVo[]) pager.getItems(ItemVo.class);
        assertEquals(2, items.length);
        assertEquals(Long.valueOf(7), items[0].getId());
        assertEquals("pen", items[0].getName());
        assertEquals(Double.valueOf(2.5), items[0].getAmount());
        assertEquals(Long.valueOf(8), items[1].getId());
        assertNull(items[1].getAmount());

        Map<String, Object>[] plain = Pager.create().totalCount(1).columnHeadings(new String[]{"ID", "ITEM_NAME"})
                .newRow().add(1L).add("pen").simpleGetItems();
        assertEquals("pen", plain[0].get("ITEM_NAME"));
        // a page past the last one: rows counted, none added
        assertEquals(0, Pager.create().totalCount(3).columnHeadings(new String[]{"ID"}).simpleGetItems().length);
        Pager mapped = Pager.create().totalCount(1).columnHeadings(new String[]{"ID", "ITEM_NAME"}).newRow().add(1L).add("pen");
        // The map key item_name matches the heading ITEM_NAME despite the case and renames it to
        // name. ID is not in the map and keeps its heading as the key.
        Map<String, Object>[] renamed = mapped.getItems(java.util.Collections.singletonMap("item_name", "name"));
        assertEquals("pen", renamed[0].get("name"));
        assertEquals(1L, renamed[0].get("ID"));
    }
}

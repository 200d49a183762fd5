/*
 * Stores five items once, then runs every kind of query against them: entity queries whose field
 * names map to columns, grouped and raw SQL, the JDBC executor directly, a row processor, and HQL
 * through the DAO. The items from store remain for every test in the class, and the queries filter
 * on the q- prefix or on exact names to select only them. Asking for a page past the end gives the
 * last page instead.
 */
package nortavik.core.query;

import nortavik.core.container.Container;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.persistence.impl.jdbc.JdbcQueryExecutor;
import nortavik.core.persistence.impl.queryexecutor.Bo2VoTransformer;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutorUtils;
import nortavik.core.service.ServiceLocator;
import nortavik.core.utils.ConvertUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import testapp.Items;
import testapp.model.ItemBo;
import testapp.vo.ItemVo;

import static org.junit.Assert.*;

public class PagedQueriesTest {

    private static Items.ItemService items;
    private static Long idOfC;

    /**
     * Builds a condition with one parameter. The operator constant decides how the arguments are
     * converted and how the column is compared.
     */
    private static Condition condition(String name, String operator, Object... arguments) {
        return new Condition().name(name).parameter(new Parameter().operator(operator).arguments(arguments));
    }

    /**
     * q-a .. q-e with amounts 1 .. 5, created on the first of January .. May; q-b and q-e have a note.
     */
    @BeforeClass
    public static void store() {
        items = ServiceLocator.lookup(Items.ItemService.class);
        for (int i = 0; i < 5; i++) {
            ItemVo vo = new ItemVo(null, "q-" + (char) ('a' + i), i + 1.0);
            vo.setCreatedOn(ConvertUtils.convert("2024-0" + (i + 1) + "-01", Date.class));
            vo.setNote(i % 3 == 1 ? "x" : null);
            items.doSave(vo);
            // doSave gives the value object its id. The id of q-c is kept for the EQ_LG condition
            // used later.
            if (i == 2) {
                idOfC = vo.getId();
            }
        }
    }

    /**
     * q-a, q-c and q-d have no note, and all three have an amount of at most 4, so three rows
     * match. At two rows a page that makes two pages, so page 5 is pulled back to page 2. That
     * page holds only the lowest amount under the descending sort: q-a.
     */
    private static Pager firstQuery() {
        Query query = new Query().rowsPerPage(2).pageNumber(5)
                .condition(condition("name", Parameter.STARTSWITH, "q-"))
                .condition(condition("note", Parameter.IS_NULL))
                .condition(condition("amount", Parameter.NOT_GREATER_NUM, "4"))
                .sorter(new Sorter().field("amount").mode("DESC"));
        return items.query(query);
    }

    @Test
    public void entityQueriesMapFieldsToColumnsClampPagesAndReadViewObjects() {
        Pager pager = firstQuery();
        assertEquals(3, pager.totalCount());
        assertEquals(2, pager.totalPage());
        assertEquals(2, pager.pageNumber());
        ItemVo[] page = (ItemVo[]) pager.getItems(ItemVo.class);
        assertEquals(1, page.length);
        assertEquals("q-a", page[0].getName());
        assertEquals(Double.valueOf(1), page[0].getAmount());
        // The time is wrapped in a plain Date so that equals compares only the instant.
        assertEquals(ConvertUtils.convert("2024-01-01", Date.class), new Date(page[0].getCreatedOn().getTime()));

        // q-z matches nothing and is simply left out. GREATER_DT turns the string into a date, so
        // of q-b (February) and q-e (May) only q-e passes. Rows come back keyed by the column
        // ITEM_NAME, not by the field name.
        Query typed = new Query()
                .condition(condition("name", Parameter.IN, "q-b", "q-e", "q-z"))
                .condition(condition("createdOn", Parameter.GREATER_DT, "2024-03-01"));
        Map<String, Object>[] rows = items.query(typed).simpleGetItems();
        assertEquals(1, rows.length);
        assertEquals("q-e", rows[0].get("ITEM_NAME"));

        // EQ_LG converts the string id to a Long, which is then compared with the stored id.
        Query byId = new Query().condition(condition("name", Parameter.CONTAINS, "-c"))
                .condition(condition("id", Parameter.EQ_LG, String.valueOf(idOfC)));
        assertEquals("q-c", ((ItemVo[]) items.query(byId).getItems(ItemVo.class))[0].getName());
        // No match gives an empty array, not null.
        assertEquals(0, items.query(new Query().condition(condition("name", Parameter.EQ, "none"))).simpleGetItems().length);
    }

    @Test
    public void simpleAndRawSqlQueries() {
        // Groups the q- items by NOTE: three rows have no note and two have x. totalCount is
        // therefore 2, because it counts groups, not items.
        SimpleSqlQuery grouped = QueryFactory.createSimpleSqlQuery().tableName("TEST_ITEM")
                .selectField("NOTE").selectField("COUNT(*) AS N");
        grouped.condition(condition("ITEM_NAME", Parameter.STARTSWITH, "q-")).groupBy("NOTE");
        grouped.sorter(new Sorter().field("NOTE"));
        Pager pager = items.query(grouped);
        assertEquals(2, pager.totalCount());
        Map<String, Object>[] rows = pager.simpleGetItems();
        Map<Object, Object> counts = new HashMap<Object, Object>();
        for (Map<String, Object> row : rows) {
            counts.put(row.get("NOTE"), ((Number) row.get("N")).intValue());
        }
        assertEquals(3, counts.get(null));
        assertEquals(2, counts.get("x"));

        // Page 2 at two rows a page, over the q- rows ordered by name, holds the third and fourth
        // rows: q-c and q-d.
        assertEquals(Arrays.asList("q-c", "q-d"), names(items.query(raw(2, 2)).simpleGetItems()));
    }

    /**
     * Builds a raw query over the five q- rows with its own count statement, taking rowsPerPage
     * and pageNumber from the Query it wraps.
     */
    private static RawSqlQuery raw(int rowsPerPage, int pageNumber) {
        RawSqlQuery raw = QueryFactory.createRawSqlQuery(new Query().rowsPerPage(rowsPerPage).pageNumber(pageNumber));
        raw.setCountAllSql("select count(*) from TEST_ITEM where ITEM_NAME like 'q-%'");
        raw.sql("select ITEM_NAME from TEST_ITEM where ITEM_NAME like 'q-%' order by ITEM_NAME");
        return raw;
    }

    private static java.util.List<Object> names(Map<String, Object>[] rows) {
        java.util.List<Object> names = new java.util.ArrayList<Object>();
        for (Map<String, Object> row : rows) {
            names.add(row.get("ITEM_NAME"));
        }
        return names;
    }

    @Test
    public void jdbcExecutorPagesWithTheOracleDialect() {
        JdbcQueryExecutor executor = Container.getInstance().getBean(JdbcQueryExecutor.class);
        Pager pager = executor.execute(raw(2, 2));
        // Five rows at two a page make ceil(5 / 2) = 3 pages.
        assertEquals(5, pager.totalCount());
        assertEquals(3, pager.totalPage());
        assertEquals(2, pager.pageNumber());
        assertEquals(Arrays.asList("q-c", "q-d"), names(pager.simpleGetItems()));
        // Page 7 lies past the end, so it is pulled back to page 3, which holds only q-e.
        assertEquals(Arrays.asList("q-e"), names(executor.execute(raw(2, 7)).simpleGetItems()));

        // conditions are bound, a list one value a placeholder; without paging, or at -1 rows a page, all rows come
        for (Query query : Arrays.asList(new Query().rowsPerPage(1).needPaging(false), new Query().rowsPerPage(-1))) {
            // AMOUNT > 1 drops q-a, whose amount is 1, leaving q-b and q-e in both runs.
            query.condition(condition("ITEM_NAME", Parameter.IN, "q-a", "q-b", "q-e")).condition(condition("AMOUNT", Parameter.GREATER, 1))
                    .sorter(new Sorter().field("ITEM_NAME"));
            Pager all = executor.execute(QueryFactory.createNamedTableSqlQuery(query).tableName("TEST_ITEM"));
            assertEquals(2, all.totalCount());
            assertEquals(Arrays.asList("q-b", "q-e"), names(all.simpleGetItems()));
        }
    }

    @Test
    public void processorAddsAColumn() {
        // The extra column is declared in setupColumnHeadings and filled for each row in
        // processSingleRow. q-d has amount 4, so DOUBLED is 8, and the original columns stay in
        // the row.
        Pager pager = new BasePagerResultProcessor() {
            @Override
            protected void setupColumnHeadings() {
                appendColumn("DOUBLED");
            }

            @Override
            protected void processSingleRow(Row row) {
                row.addValue("DOUBLED", ((Number) row.getValue("AMOUNT")).intValue() * 2);
            }
        }.processPager(items.query(new Query().condition(condition("name", Parameter.EQ, "q-d"))));
        Map<String, Object> row = pager.simpleGetItems()[0];
        assertEquals(8, row.get("DOUBLED"));
        assertEquals("q-d", row.get("ITEM_NAME"));
    }

    @Test
    public void hqlQueriesGiveEntitiesAndPagers() {
        Items.ItemDao dao = Container.getInstance().getBean(Items.ItemDao.class);
        // Five q- entities at two a page make three pages. Page 2 holds two entity objects rather
        // than rows.
        Query named = QueryFactory.createNamedEntityHqlQuery().entityName("test_Item")
                .condition(condition("name", Parameter.STARTSWITH, "q-")).rowsPerPage(2).pageNumber(2);
        PageQueryResult result = dao.queryForBo(named);
        assertEquals(5, result.getTotalCount());
        assertEquals(3, result.totalPage());
        assertEquals(2, result.getPageNumber());
        assertEquals(2, result.getItems().size());
        assertTrue(result.getItems().get(0) instanceof ItemBo);

        // The resulting pager keeps the total count and page number of the result and holds the
        // transformed value objects.
        Pager pager = QueryExecutorUtils.createPagerFromPagerQueryResult(result, new Bo2VoTransformer<ItemVo, ItemBo>() {
            public ItemVo bo2Vo(ItemBo bo) {
                return new ItemVo(bo.getId(), bo.getName(), bo.getAmount());
            }
        });
        assertEquals(5, pager.getTotalCount());
        assertEquals(2, pager.getPageNumber());
        ItemVo[] vos = (ItemVo[]) pager.getItems(ItemVo.class);
        assertEquals(2, vos.length);
        assertTrue(vos[0].getName().startsWith("q-"));

        PageQueryResult sorted = dao.queryForBo(QueryFactory.createHqlQuery().hql("from test_Item where name like 'q-%' order by name desc"));
        assertEquals("q-e", ((ItemBo) sorted.getItems().get(0)).getName());
        // With no matches, the page number is 0 and the items are null, not an empty list.
        PageQueryResult none = dao.queryForBo(QueryFactory.createHqlQuery().hql("from test_Item where name = 'none'"));
        assertEquals(0, none.getPageNumber());
        assertNull(none.getItems());
        try {
            // A query that selects a column instead of whole entities is refused with
            // ApplicationException.
            dao.queryForBo(QueryFactory.createHqlQuery().hql("select name from test_Item"));
            fail();
        } catch (ApplicationException expected) {
        }
    }
}

/*
 * Page of query results: paging numbers, column headings and a matrix of row value lists, plus
 * cached conversions of that matrix into view objects or maps. Rows are filled by setting the
 * headings, then calling newRow and add for each cell. The package-level matrix and heading
 * accessors let processors rewrite the data. The object and map conversions each run once and are
 * then served from their caches.
 */
package nortavik.core.query;

import nortavik.core.concept.ViewObject;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.MetaUtils;
import nortavik.core.utils.NamingConventionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

/**
 * 分页结果
 */
public class Pager<V extends ViewObject> implements Serializable {

    private String[] columnHeadings;

    private int totalCount;
    private int totalPage;
    private int pageNumber;
    private int rowsPerPage;

    /**
     * Points at the last list added to the matrix, so add writes into the newest row. It is
     * transient, so it is not serialized.
     */
    private transient ArrayList tempRowList;
    private LinkedList<ArrayList> totalMatrix;

    private int columnCount;

    /**
     * Cached results of getItems. Once set, later calls return them whatever class or mappings
     * they pass; only setItems replaces items, and mapItems has no reset.
     */
    private V[] items;
    private Map[] mapItems;

    /**
     * 静态工厂创建空pager
     *
     * @return a empty pager
     */

    public static Pager create() {
        return new Pager();
    }

    private Pager() {
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setItems(V[] items) {
        this.items = items;
    }

    /**
     * Requires a prior newRow. Cells are appended to the current row by position, so their order
     * must follow the headings.
     */
    public Pager add(Object dataCell) {
        Assert.is(tempRowList != null, "Call newRow() first to create an empty row for inserting data cells.");
        tempRowList.add(dataCell);
        return this;
    }

    /**
     * Returns a copy, or an empty array when unset, so callers can modify the result without
     * touching the pager.
     */
    String[] columnHeadings() {
        if (columnHeadings == null) {
            return new String[0];
        }
        int headingsLength = columnHeadings.length;
        String[] result = new String[headingsLength];
        System.arraycopy(columnHeadings, 0, result, 0, headingsLength);
        return result;
    }

    /**
     * The headings must be non-null. Their count sets each new row's capacity and the precondition
     * checked by newRow.
     */
    public Pager columnHeadings(String[] columnHeadings) {
        this.columnHeadings = columnHeadings;
        this.columnCount = columnHeadings.length;
        return this;
    }

    /**
     * 返回符合打包格式的对象
     * <p/>
     * 底层对pager中的数据进行了缓存, 仅第一次调用时进行转换, 后续调用直接返回缓存结果
     *
     * @param viewObjectClass intending class
     * @return packed objects array
     */
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    public V[] getItems(Class<V> viewObjectClass) {
        Map<String, String> mappings = null;
        // The mappings come from the persistent class paired with the view class by naming
        // convention; if there is no such class, they stay null.
        Class poClass = NamingConventionUtils.getBoClass(viewObjectClass);
        if (poClass != null) {
            mappings = MetaUtils.columnMapping(poClass);
        }
        return getItems(viewObjectClass, mappings);
    }


    /**
     * 返回符合打包格式的对象
     *
     * @param viewObjectClass intending class
     * @param fieldMappings   如果传入非null参数，则使用参数指定的方式作mapping,
     *                        否则使用框架的结果集到java对象默认的字段映射关系
     * @return packed objects array
     */
    @SuppressWarnings("unchecked")
    public V[] getItems(Class<V> viewObjectClass, Map<String, String> fieldMappings) {
        if (items != null) {
            return items;
        }
        // Unlike the map form, this passes the raw matrix, which is null if no row was ever added.
        items = VoPagerResultBuilder.create(columnHeadings, totalMatrix).toVoArrayImpl(fieldMappings, viewObjectClass);
        return items;
    }

    /**
     * 返回分页结果，结果为Map列表。 适合查询结果字段比较多而且返回字段频繁变化的情况。
     *
     * @param mappings 字段映射关系。
     */
    public Map<String, Object>[] getItems(Map<String, String> mappings) {
        if (mapItems != null) {
            return mapItems;
        }
        // A zero total count yields an empty array regardless of the matrix.
        mapItems = MapPagerResultBuilder.create(columnHeadings, totalCount, totalMatrix()).toMapArrayImpl(mappings);
        return mapItems;
    }

    /**
     * 返回分页结果，返回为Map列表。 适合查询结果字段比较多而且频繁变化的情况, 不做字段的mapping(fieldName维持不变)。
     */
    public Map<String, Object>[] simpleGetItems() {
        // An empty mapping keeps every heading as its key.
        return getItems(Collections.<String, String>emptyMap());
    }

    /**
     * 创建一个空的记录
     *
     * @return self instance which is used to append the data.
     */
    @SuppressWarnings("UnusedDeclaration")
    public Pager newRow() {
        Assert.is(columnCount > 0, "Set column headings before creating new rows");
        // The matrix is created lazily, so a pager with no rows keeps it null.
        if (totalMatrix == null) {
            totalMatrix = new LinkedList<ArrayList>();
        }
        tempRowList = new ArrayList(columnCount);
        totalMatrix.add(tempRowList);
        return this;
    }

    @SuppressWarnings("UnusedDeclaration")
    public int pageNumber() {
        return pageNumber;
    }

    public Pager pageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public int rowsPerPage() {
        return rowsPerPage;
    }

    public Pager rowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
        return this;
    }

    public int totalCount() {
        return totalCount;
    }

    public Pager totalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    void totalMatrix(LinkedList<ArrayList> totalMatrix) {
        this.totalMatrix = totalMatrix;
    }

    LinkedList<ArrayList> totalMatrix() {
        // Returns a fresh empty list when unset, so callers get no null, but adding to that list
        // does not reach the pager.
        if (totalMatrix == null) {
            return new LinkedList<ArrayList>();
        }
        return totalMatrix;
    }

    public int totalPage() {
        return totalPage;
    }

    public Pager totalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}

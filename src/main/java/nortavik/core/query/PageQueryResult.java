/*
 * Result holder that callers fill through chained setters and then read back. The counts and the
 * page number are stored as given and are never derived from the items list. Items are kept in the
 * order they were added.
 */
package nortavik.core.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of entities with the totals of the whole result.
 */
public class PageQueryResult<T> implements Serializable {

    private int totalCount;
    private int totalPage;
    private int rowsPerPage;
    private int pageNumber;

    /**
     * Null until the first item is added.
     */
    private List<T> items;

    /**
     * Each fluent setter returns this, so a result can be built in one expression.
     */
    public PageQueryResult<T> totalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public PageQueryResult<T> totalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public PageQueryResult<T> rowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
        return this;
    }

    public PageQueryResult<T> pageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    /**
     * Creates the list on the first add; getItems returns null for a page with no items, not an
     * empty list.
     */
    public PageQueryResult<T> add(T item) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(item);
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Named without the get prefix, so JavaBeans introspection such as
     * ReflectUtils.getBeanPropertyNames does not list it as a property.
     */
    public int totalPage() {
        return totalPage;
    }
}

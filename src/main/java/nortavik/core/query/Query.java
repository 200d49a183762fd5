package nortavik.core.query;

import nortavik.core.annotations.Nullable;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.internal.components.Assert;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A Query object carries what the upper layers (view and service) need from the data access layer without having to
 * deal with the details themselves:
 * 1.Paging (rows-per-page, page-number, whether paging is needed at all).
 * 2.A set of conditions.
 * 3.A list of sorters.
 * 4.A list of group-by fields.
 * <P/>
 * Subclasses turn these settings into the query string of a concrete query language.
 */
public class Query implements Serializable {
    /**
     * Transient, so the Logger is not serialized; field initializers do not run on
     * deserialization, so a deserialized query holds null here.
     */
    protected transient Logger logger = Logger.getLogger(this.getClass());
    protected Set<Condition> conditions;
    /**
     * Defaults: 100 rows per page, first page, paging on.
     */
    private int rowsPerPage = 100;
    private int pageNumber = 1;
    private boolean needPaging = true;
    private List<Sorter> sorters;
    private List<String> groupByFields;

    public Set<Condition> getConditions() {
        return conditions;
    }

    /**
     * Stores the given set itself, unlike conditions(Set), which copies it.
     */
    public void setConditions(Set<Condition> conditions) {
        this.conditions = conditions;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Accepts zero, unlike pageNumber(int), which ignores it.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public boolean isNeedPaging() {
        return needPaging;
    }

    public void setNeedPaging(boolean needPaging) {
        this.needPaging = needPaging;
    }

    public void setSorters(List<Sorter> sorters) {
        this.sorters = sorters;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * The conditions are a Set, so a condition equal to one already present is not added again.
     */
    public Query condition(Condition condition) {
        this.getConditionsImpl().add(condition);
        return this;
    }

    //Encapsulate the logic to assure the conditions field is not null.
    private Set<Condition> getConditionsImpl() {
        // Created lazily as a HashSet, so conditions added one by one have no fixed iteration
        // order. A set from conditions(Set) keeps its given order.
        if (conditions == null) {
            conditions = new HashSet<Condition>();
        }
        return conditions;
    }

    /**
     * Returns the set of conditions, creating an empty one if none exists yet.
     * @return the conditions of this query
     */
    public Set<Condition> conditions() {
        return this.getConditionsImpl();
    }

    /**
     * Replaces the conditions of this query with a copy of the given set. A null set is ignored.
     * @param conditions the conditions to copy
     * @return this query object itself
     */
    public Query conditions(Set<Condition> conditions) {
        // A null set keeps the current conditions.
        if (conditions == null) {
            return this;
        }
        // Copied, so later changes to the caller's set do not reach this query.
        this.conditions = new LinkedHashSet<Condition>(conditions);
        return this;
    }

    public Query groupBy(String groupByField) {
        this.getGroupByFieldsImpl().add(groupByField);
        return this;
    }

    public List<String> groupByFields() {
        // Returns the live list, so changes by the caller alter this query's grouping.
        return this.getGroupByFieldsImpl();
    }

    /**
     * Tests if a condition with the specified name is present in this query's conditions set.
     * @param conditionName - the condition's name.
     * @return boolean -if the condition is present.
     */
    public boolean isConditionPresent(String conditionName) {
        return this.getConditionByName(conditionName) != null;
    }

    /**
     * Get the condition with the given name.
     * @param name - the condition's name.
     * @return Condition - null ,if no condition with the name can be found in the conditions set, otherwise - the
     * condition with that name.
     */
    @Nullable
    public Condition getConditionByName(String name) {
        // Goes through the lazy getter, so a fresh query returns null instead of failing. The
        // first condition with the name wins.
        for (Condition condition : this.getConditionsImpl()) {
            if (condition.getName().equals(name)) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Tells if this query needs a paged result. In some cases, for example a small combobox, all records are
     * returned instead.
     * @return boolean -the result.
     */
    public boolean needPaging() {
        return this.needPaging;
    }

    /**
     *
     * @param b - the boolean value to set to this query.
     * @return  - This query object itself.
     */
    public Query needPaging(boolean b) {
        needPaging = b;
        return this;
    }

    /**
     * Returns the number of the page to return.
     * @return the page number
     */
    public int pageNumber() {
        return this.pageNumber;
    }

    /**
     * Negative values are stored as given; only zero is ignored.
     */
    public Query pageNumber(int pageNumber) {
        //a page number of zero is ignored
        if (pageNumber == 0) {
            return this;
        }
        this.pageNumber = pageNumber;
        return this;
    }

    /**
     * Remove a condition from the query. Since the query object may be shared, this affects all callers that refer
     * to the same query object.
     */
    public void removeCondition(Condition condition) {
        boolean r = conditions != null && conditions.remove(condition);
        // Fails when the condition was not in the set.
        Assert.is(r, "the condition is not in this query");
    }

    /**
     * Returns the maximum number of records that a page can contain
     * @return
     */
    public int rowsPerPage() {
        return rowsPerPage;
    }

    public Query rowsPerPage(int rowsPerPage) {
        // Zero keeps the previous value, 100 by default.
        if (rowsPerPage == 0) {
            return this;
        }
        this.rowsPerPage = rowsPerPage;
        return this;
    }

    /**
     * @param sorter -the sorter to add.
     */
    public Query sorter(Sorter sorter) {
        getSortersImpl().add(sorter);
        return this;
    }

    public List<Sorter> sorters() {
        // A read-only view of the live list; add through sorter(), and later additions show
        // through this view.
        return Collections.unmodifiableList(this.getSortersImpl());
    }

    protected void handleSortsIfAny(StringBuilder builder) {
        if (this.sorters().size() == 0) {
            return;
        }
        builder.append(" order by");
        for (Sorter sorter : this.sorters()) {
            builder.append(" ").append(sorter.field()).append(" ").append(orderModeString(sorter)).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
    }

    protected String orderModeString(Sorter sorter) {
        if (sorter.mode().equals("DESC")) {
            return "desc";
        }
        if (sorter.mode().equals("ASC")) {
            return "asc";
        }
        throw new ProgrammingError("unexpected sort mode encounter:" + sorter.mode());
    }

    private List<Sorter> getSortersImpl() {
        if (sorters == null) {
            this.sorters = new LinkedList<Sorter>();
        }
        return sorters;
    }

    private List<String> getGroupByFieldsImpl() {
        if (groupByFields == null) {
            this.groupByFields = new LinkedList<String>();
        }
        return groupByFields;
    }
}

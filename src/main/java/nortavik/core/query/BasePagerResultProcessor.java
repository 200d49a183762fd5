/*
 * Base for post-processing a Pager's result matrix. processPager copies the headings into a
 * mutable list and turns each matrix row into a name-keyed Row. It then runs two subclass hooks:
 * setupColumnHeadings, where appendColumn may add headings, and processSingleRow for each row.
 * Finally it writes the headings and rows back into the pager. A pager with a total count of zero
 * is returned untouched. The pager, heading list and rows fields hold the state of one
 * processPager call and are replaced by the next.
 */
package nortavik.core.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BasePagerResultProcessor {
    private Pager pager;
    private List<String> tempColumnHeadings;
    private List<Row> rows;

    /**
     * Order matters here: the rows must exist before the hooks run, and the write-back must come
     * last so that appended headings and added values reach the pager.
     */
    public final Pager processPager(Pager pager) {
        if (pager.totalCount() == 0) {
            return pager;
        }
        setUpResultProcessor(pager);
        setupColumnHeadings();
        processRows();
        applyProcessResultToPager();
        return pager;
    }

    private void setUpResultProcessor(Pager pager) {
        this.pager = pager;
        tempColumnHeadings = new LinkedList<String>();
        tempColumnHeadings.addAll(Arrays.asList(pager.columnHeadings()));
        rows = new LinkedList<Row>();
        for (int i = 0; i < pager.totalMatrix().size(); i++) {
            ArrayList rowValues = (ArrayList) pager.totalMatrix().get(i);
            // Each matrix row must have at least as many values as there are headings. With
            // duplicate headings, the later value wins in the row map.
            Row row = new Row(tempColumnHeadings.toArray(new String[tempColumnHeadings.size()]), rowValues.toArray());
            rows.add(row);
        }
    }

    protected final List<Row> getRows() {
        return rows;
    }

    protected final void appendColumn(String newColumnAtTail) {
        tempColumnHeadings.add(newColumnAtTail);
    }

    protected final void applyProcessResultToPager() {
        this.pager.columnHeadings(tempColumnHeadings.toArray(new String[tempColumnHeadings.size()]));
        LinkedList<ArrayList> totalMatrix = new LinkedList<ArrayList>();
        for (Row row : this.rows) {
            int rowLength = this.tempColumnHeadings.size();
            ArrayList rowValueList = new ArrayList(rowLength);
            for (String tempColumnHeading : this.tempColumnHeadings) {
                // A heading appended without a matching addValue on this row yields null in that
                // cell.
                rowValueList.add(row.values.get(tempColumnHeading));
            }
            totalMatrix.add(rowValueList);
        }
        this.pager.totalMatrix(totalMatrix);
    }

    /**
     * Returns an exact-case match if one exists, else the last case-insensitive match, else -1.
     * With headings [Name, name], a lookup of NAME gives 1 and a lookup of Name gives 0.
     */
    protected final int getColumnIndex(String columnName) {
        boolean caseMatchedFound = false;
        int index = -1;
        int tempColumnHeadingsSize = tempColumnHeadings.size();
        for (int i = 0; i < tempColumnHeadingsSize; i++) {
            String tempColumnHeading = tempColumnHeadings.get(i);
            if (columnName.equals(tempColumnHeading)) {
                index = i;
                caseMatchedFound = true;
            }
            else if (columnName.equalsIgnoreCase(tempColumnHeading)) {
                if (!caseMatchedFound) {
                    index = i;
                }
            }
        }
        return index;
    }

    protected void processRows() {
        for (Row row : rows) {
            processSingleRow(row);
        }
    }

    protected void processSingleRow(Row row) {
    }

    protected void setupColumnHeadings() {
    }

    public static class Row {
        private Map<String, Object> values = new HashMap<String, Object>();

        public Row(String[] columnHeadings, Object[] rowValues) {
            for (int i = 0; i < columnHeadings.length; i++) {
                values.put(columnHeadings[i], rowValues[i]);
            }
        }

        Map<String, Object> getValues() {
            return values;
        }

        public void addValue(String columnName, Object value) {
            values.put(columnName, value);
        }

        public Object getValue(String columnName) {
            return values.get(columnName);
        }
    }
}

/*
 * Converts a pager's heading array and value matrix into one HashMap per row. Each heading is
 * renamed through a mapping table, looked up exact-case first, then case-insensitively, falling
 * back to the heading itself.
 */
package nortavik.core.query;

import nortavik.core.exceptions.ProgrammingError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class MapPagerResultBuilder {
    private int totalCount;
    private LinkedList<ArrayList> totalMatrix;
    private String[] columnHeadings;

    static MapPagerResultBuilder create(String[] columnHeadings, int totalCount, LinkedList<ArrayList> totalMatrix) {
        return new MapPagerResultBuilder(columnHeadings, totalCount, totalMatrix);
    }

    private MapPagerResultBuilder(String[] columnHeadings, int totalCount, LinkedList<ArrayList> totalMatrix) {
        this.columnHeadings = columnHeadings;
        this.totalCount = totalCount;
        this.totalMatrix = totalMatrix;
    }

    Map[] toMapArrayImpl(Map<String, String> mappings) {
        // A zero total count gives an empty array even if the matrix holds rows.
        if (totalCount == 0) {
            return new Map[0];
        }
        Map[] result = new Map[totalMatrix.size()];
        // 将结果矩阵的每一行转换成一个map
        int totalMatrixSize = totalMatrix.size();

        for (int rowIndex = 0; rowIndex < totalMatrixSize; rowIndex++) {
            ArrayList fields = totalMatrix.get(rowIndex);
            Map<String, Object> row = new HashMap<String, Object>();
            int l = fields.size();

            for (int fieldIndex = 0; fieldIndex < l; fieldIndex++) {
                Object value = fields.get(fieldIndex);
                // The headings must be at least as long as each row. If two headings map to the
                // same output name, the later column's value is kept.
                String oldColumnHeading = columnHeadings[fieldIndex];
                String temp = getIgnoreKeyCase(mappings, oldColumnHeading);
                String outFieldName = temp != null ? temp : oldColumnHeading;
                row.put(outFieldName, value);
            }
            result[rowIndex] = row;
        }
        return result;
    }

    /**
     * The mappings must not be null. Example: with mapping {user_name: userName}, heading
     * USER_NAME finds no exact key, matches one key ignoring case and returns userName. If keys
     * user_name and USER_Name both match, ProgrammingError is thrown.
     */
    private String getIgnoreKeyCase(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        String result = null;
        for (String s : map.keySet()) {
            if (s.equalsIgnoreCase(key)) {
                if (result != null) {
                    throw new ProgrammingError("multiple keys match while none is in perfect case match.");
                }
                result = map.get(s);
            }
        }
        return result;
    }
}

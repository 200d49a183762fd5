/*
 * Renders a map's entries into one line of quoted key-value pairs.
 */
package nortavik.core.utils;

import java.util.Map;

public class InfoUtils {

    public static String buildInfo(Map map) {

        StringBuilder builder = new StringBuilder();
        builder.append("map content:");
        for (Object o : map.keySet()) {
            builder.append(" '").append(o).append("' - '");
            builder.append(map.get(o)).append("',");
        }
        // Drops the trailing comma; for an empty map it removes the colon instead, giving "map
        // content".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

}

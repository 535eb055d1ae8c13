// Stand-in for the maker's base library: map helpers for parsed answers.
package cn.bluemobi.dylan.base.utils;

import java.util.Map;

public class Tools {

    /**
     * The value under key as a String, "" when absent.
     */
    public static String getValue(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}

// Stand-in for the maker's http library: tolerant readers of Gson-parsed answer maps.
package cn.bluemobi.dylan.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JsonParse {

    /** The value as text, "" when missing; whole numbers lose Gson's ".0". */
    public static String getString(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v == null) return "";
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }

    public static double getDouble(Map<String, Object> map, String key) {
        try {
            return Double.parseDouble(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getInt(Map<String, Object> map, String key) {
        return (int) getDouble(map, key);
    }

    public static String getMoney(Map<String, Object> map, String key) {
        return formatMoney(getDouble(map, key));
    }

    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getList(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        List<Map<String, Object>> list = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                if (o instanceof Map) list.add((Map<String, Object>) o);
            }
        }
        return list;
    }
}

/*
 * Missing keys fall back to defaults instead of throwing. Text is parsed as a number, so "12" and
 * 12.0 both read as 12.
 */
package com.zenvovel.asdk.core.util;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Typed reads from event and server maps, whose values may be numbers (Gson gives Double) or text.
 */
public class MapWrapper {

    public static String getStr(String key, Map<String, Object> map) {
        Object value = map.get(key);
        // A missing or null value gives "". A Gson number prints as a double, so 3 reads as "3.0".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInt(String key, Map<String, Object> map) {
        return getInt(key, map, 0);
    }

    public static int getInt(String key, Map<String, Object> map, int def) {
        Number number = toNumber(map.get(key));
        // intValue truncates, so 2.9 gives 2. Text that does not parse gives def.
        return number == null ? def : number.intValue();
    }

    public static Long getLong(String key, Map<String, Object> map) {
        Number number = toNumber(map.get(key));
        // Returns null, not 0, when the key is missing or not numeric.
        return number == null ? null : number.longValue();
    }

    public static double getDouble(String key, Map<String, Object> map) {
        Number number = toNumber(map.get(key));
        return number == null ? 0 : number.doubleValue();
    }

    public static String printMap(Map<String, Object> map) {
        return String.valueOf(map);
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // trim lets " 12 " parse. BigDecimal also accepts "1e3", which gives 1000.
            return value == null ? null : new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

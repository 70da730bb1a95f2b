/*
 * Reads an int out of a fastjson object whose value may be a number or numeric text.
 */
package f2;

import com.alibaba.fastjson.JSONObject;

public class JsonParams {
    /** The value as an int when it is a number or a numeric string, else the fallback. */
    public static int getInt(JSONObject params, String key, int fallback) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Number) {
            // A floating value such as 2.9 is truncated to 2.
            return ((Number) value).intValue();
        }
        try {
            // Null or a missing key becomes the text "null", which fails to parse and yields the
            // fallback; " 12 " trims and parses to 12.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

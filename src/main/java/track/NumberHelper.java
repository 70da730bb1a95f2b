/*
 * Rounds floats by their decimal text, not by their binary value.
 */
package track;

import java.math.BigDecimal;

public class NumberHelper {
    /** Rounds half up to the given decimal places, e.g. round(0.1234567f, 6) is 0.123457f. */
    public static float round(float value, int places) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Float.toString gives the shortest decimal that identifies the float, so rounding works
        // on the digits a reader sees.
        return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

/*
 * Converts dp to pixels using the display density, rounding half up: 10dp at density 2.75 gives
 * 28.
 */
package app.liveness;

import android.content.Context;

/** dp to pixels, rounded. */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

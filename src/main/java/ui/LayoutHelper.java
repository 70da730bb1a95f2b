/*
 * Chooses the behaviour screen's layout resource; the context plays no part in the choice.
 */
package ui;

import android.content.Context;

public class LayoutHelper {
    /** inputMode 1 (captcha) shows the captcha layout; every other mode the screen pattern. */
    public static int getLayoutId(Context context, int inputMode) {
        return inputMode == 1 ? R.layout.captcha : R.layout.zbehavior_screen;
    }
}

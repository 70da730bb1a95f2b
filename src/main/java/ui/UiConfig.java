/*
 * Resolves the captcha screens' title, failure prefix and text colour from resources through R2's
 * context on each call. The colour is read with no theme, so theme attributes do not change it.
 */
package ui;

import drabelio.ap.com.toolkit.R2;

/** The captcha screens' texts and colours. */
public class UiConfig {
    public static class TextProvider {
        public static String getTitle() {
            return R2.context().getString(R.string.zbehavior_title);
        }

        /** Put before the captcha text after a failed check. */
        public static String getFailText() {
            return R2.context().getString(R.string.zbehavior_fail_text);
        }
    }

    public static class ColorProvider {
        public static int getTextColor() {
            return R2.context().getResources().getColor(R.color.zbehavior_text_color, null);
        }
    }
}

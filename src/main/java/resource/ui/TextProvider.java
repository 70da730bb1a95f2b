/*
 * Gives the screen pattern's texts through one private lookup that asks R2's context for the
 * string on every call. Nothing is cached, so a changed locale or context takes effect on the next
 * call. Enrolling has two tips (enrollTip, then enrollSecondTip) and verifying has one, while the
 * redraw and too-long tips belong to neither.
 */
package resource.ui;

import drabelio.ap.com.toolkit.R2;
import ui.R;

/** The screen pattern's titles, tips and failure messages, for enrolling and for verifying. */
public class TextProvider {
    private static String get(int id) {
        return R2.context().getString(id);
    }

    public static String enrollTitle() { return get(R.string.zbehavior_enroll_title); }
    public static String verifyTitle() { return get(R.string.zbehavior_verify_title); }
    public static String enrollTip() { return get(R.string.zbehavior_enroll_tip); }
    public static String enrollSecondTip() { return get(R.string.zbehavior_enroll_second_tip); }
    public static String verifyTip() { return get(R.string.zbehavior_verify_tip); }
    public static String redrawTip() { return get(R.string.zbehavior_redraw_tip); }
    public static String tooLongTip() { return get(R.string.zbehavior_too_long_tip); }
    public static String enrollFailMessage() { return get(R.string.zbehavior_enroll_fail); }
    public static String verifyFailMessage() { return get(R.string.zbehavior_verify_fail); }
}

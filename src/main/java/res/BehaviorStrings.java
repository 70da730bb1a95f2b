/*
 * Looks up the exit dialog and back button texts at call time through R2's context. Nothing is
 * cached, so each call follows that context's current resources.
 */
package res;

import drabelio.ap.com.toolkit.R2;

/** The texts of the behaviour module's exit dialog and back button. */
public class BehaviorStrings {
    public static class TextProvider {
        public static String exitTitle() { return R2.context().getString(R.string.zbehavior_exit_title); }
        public static String exitCancelText() { return R2.context().getString(R.string.zbehavior_exit_cancel); }
        public static String exitConfirmText() { return R2.context().getString(R.string.zbehavior_exit_confirm); }
        public static String backDescription() { return R2.context().getString(R.string.zbehavior_back); }
    }
}

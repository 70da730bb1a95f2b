/*
 * Gives the screen-pattern layout's view ids stable names, copied from the ui module's R.
 */
package resource;

import ui.R;

/** The views of the screen-pattern layout. */
public class ResourceTable {
    public static class Id {
        public static final int traceView = R.id.traceview;
        public static final int messageView = R.id.message;
        public static final int titleBar = R.id.title_bar;
        public static final int animationView = R.id.animation;
    }
}

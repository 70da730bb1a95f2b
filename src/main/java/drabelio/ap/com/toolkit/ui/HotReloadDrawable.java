/*
 * Fetches the title bar's two background drawables through the context that R2 returns, freshly on
 * each call and with no theme passed to getDrawable.
 */
package drabelio.ap.com.toolkit.ui;

import android.graphics.drawable.Drawable;

import drabelio.ap.com.toolkit.R2;
import res.R;

/** The title bar's backgrounds, with and without the bottom line. */
public final class HotReloadDrawable {
    public static Drawable titlebar_bg() {
        return R2.context().getResources().getDrawable(R.drawable.titlebar_bg, null);
    }

    public static Drawable titlebar_bg_without_line() {
        return R2.context().getResources().getDrawable(R.drawable.titlebar_bg_without_line, null);
    }
}

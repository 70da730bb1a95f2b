/*
 * Gives the toolkit's resources as method calls instead of ids. Each call first fetches a Context
 * from the ViewLoadService registered with the current BioServiceManager instance, then resolves
 * the res.R id against it. Nothing is cached, so each lookup uses whatever Context that service
 * holds at that moment.
 */
package drabelio.ap.com.toolkit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.ap.drabelio.hot.reload.ViewLoadService;

import res.R;

/**
 * The UI toolkit's resources as values, read through the view-load service's screen, so they follow
 * the locale that screen set.
 */
public final class R2 {
    /**
     * Looked up again on every call; every accessor below goes through it.
     */
    public static Context context() {
        return BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class).getContext();
    }

    /**
     * Each method returns the text for its res.R string id.
     */
    public static final class string {
        public static String system_error_title() { return context().getString(R.string.system_error_title); }
        public static String system_error_msg() { return context().getString(R.string.system_error_msg); }
        public static String system_error_got_it() { return context().getString(R.string.system_error_got_it); }
        public static String network_error_title() { return context().getString(R.string.network_error_title); }
        public static String network_error_msg() { return context().getString(R.string.network_error_msg); }
        public static String network_error_retry() { return context().getString(R.string.network_error_retry); }
        public static String network_error_exit() { return context().getString(R.string.network_error_exit); }
    }

    public static final class bool {
        /**
         * Resolved through getResources() because booleans have no direct Context getter.
         */
        public static boolean title_bar_with_line() { return context().getResources().getBoolean(R.bool.title_bar_with_line); }
    }

    public static final class color {
        /**
         * The two-argument getColor with a null theme needs API 23 or later; it resolves the color
         * without applying a theme.
         */
        public static int title_color() { return context().getResources().getColor(R.color.title_color, null); }
    }

    public static final class drawable {
        /**
         * The two-argument getDrawable with a null theme needs API 21 or later and returns a new
         * Drawable from the resources on each call.
         */
        public static Drawable title_bar_back() { return context().getResources().getDrawable(R.drawable.title_bar_back, null); }
    }
}

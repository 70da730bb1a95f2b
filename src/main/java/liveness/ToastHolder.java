/*
 * The context is kept per instance, but the toast field is static, so every holder shares one
 * toast.
 */
package liveness;

import android.content.Context;
import android.widget.Toast;

/** The guide page's agreement toast, built once and shared (static), and the page's context. */
public class ToastHolder {
    public static Toast toast;
    public final Context context;

    public ToastHolder(Context context) {
        this.context = context;
    }
}

/*
 * Keeps at most one dialog open for one Activity. alert and showProgressDialog each dismiss the
 * current dialog before showing a new one, and they do nothing once the Activity is finishing or
 * has been released. The dialog field is the only state, and every method goes through it. After
 * release, no new dialog opens, but the current one can still be dismissed.
 */
package drabelio.ap.com.toolkit.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * One dialog at a time on the given screen: an alert with one or two buttons, or a progress dialog.
 * Alerts are not cancelable, so they end only through their buttons.
 */
public class DialogHelper {
    private Activity activity;
    /**
     * The one dialog this helper shows. It is set only after show, and dismissDialog and
     * forceDismissDialog clear it.
     */
    private Dialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The second button is left out when its text is null. */
    public void alert(String title, String message, String firstText, DialogInterface.OnClickListener first,
                      String secondText, DialogInterface.OnClickListener second) {
        // Showing a dialog on a finishing Activity would attach a window to a screen that is going
        // away, so the call is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes the previous dialog first, so two dialogs never overlap.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(firstText, first);
        if (secondText != null) {
            builder.setNegativeButton(secondText, second);
        }
        // builder.show() both shows the dialog and returns it. The dialog is kept so that the
        // dismiss methods can close it.
        dialog = builder.show();
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancel,
                                   boolean indeterminate) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        // With cancelable true, back or an outside tap closes the dialog and calls cancel. The
        // field still points to the closed dialog until the next dismiss or show.
        progress.setOnCancelListener(cancel);
        progress.setIndeterminate(indeterminate);
        progress.show();
        dialog = progress;
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is showing, but always drops the reference, so the next
        // isShowing is false.
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Dismisses even a dialog that is not showing yet. */
    public void forceDismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Clears only the Activity. The current dialog stays open until a dismiss method closes it,
     * and later alert and showProgressDialog calls return early.
     */
    public void release() {
        activity = null;
    }
}

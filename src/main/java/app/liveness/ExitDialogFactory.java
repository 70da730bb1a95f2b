/*
 * Builds and shows a non-cancelable exit confirmation dialog for an Activity from a custom layout
 * with two titles and two buttons. Texts and colors are resolved in two steps: a key name is read
 * from the app's strings, then ResourceLookup turns that key into the id of the actual string or
 * color. One click listener serves both buttons, so the caller tells them apart by the clicked
 * view.
 */
package app.liveness;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.megvii.lv5.sdk.R;

// 退出对话框
public class ExitDialogFactory extends Object {
    public Activity activity;
    public ExitDialogFactory(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createExitDialog(View.OnClickListener onClickListener) {
        View view = View.inflate(activity, R.layout.megvii_liveness_dialog3, null);
        TextView tvTitleTop = (TextView)view.findViewById(R.id.tv_megvii_dialog_title0);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_megvii_dialog_title);
        TextView tvLeft = (TextView)view.findViewById(R.id.tv_megvii_dialog_left);
        tvLeft.setOnClickListener(onClickListener);
        TextView tvRight = (TextView)view.findViewById(R.id.tv_megvii_dialog_right);
        tvRight.setOnClickListener(onClickListener);
        // The resource read here is a key name, not the shown text; ResourceLookup maps it to a
        // string id, which is then loaded.
        String dialog_title0 = activity.getResources().getString(ResourceLookup.getInstance(activity).getStringId(activity.getResources().getString(R.string.key_liveness_exit_titlePrompt_text0)));
        tvTitleTop.setText(dialog_title0);
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
        // without scaling it a second time.
        tvTitleTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.meglive_liveness_exit_titlePrompt_size0));
        String dialog_title = activity.getResources().getString(ResourceLookup.getInstance(activity).getStringId(activity.getResources().getString(R.string.key_liveness_exit_titlePrompt_text)));
        tvTitle.setText(dialog_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.meglive_liveness_exit_titlePrompt_size));
        int colorLeft = activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_exit_leftPrompt_color)));
        tvLeft.setTextColor(colorLeft);
        int colorRight = activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_exit_rightPrompt_color)));
        tvRight.setTextColor(colorRight);
        // Button labels follow the same key-to-id lookup; left is cancel and right is confirm.
        int cancel_text = ResourceLookup.getInstance(activity).getStringId(activity.getResources().getString(R.string.key_liveness_home_exit_popupwindow_cancel_text));
        int sure_text = ResourceLookup.getInstance(activity).getStringId(activity.getResources().getString(R.string.key_liveness_home_exit_popupwindow_sure_text));
        tvLeft.setText(activity.getResources().getString(cancel_text));
        tvRight.setText(activity.getResources().getString(sure_text));
        // AlertDialog installs its own content when first shown, so the custom view and
        // transparent background are set after show() to avoid being replaced.
        AlertDialog dialog = (new AlertDialog.Builder(activity)).setCancelable(false).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Width is three quarters of the display width, multiplied before dividing; for example, a
        // display 1080 px wide gives 3240 / 4 = 810.
        attributes.width = ((WindowManager)activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 3 / 4;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        // The returned dialog is already showing.
        return dialog;
    }
}

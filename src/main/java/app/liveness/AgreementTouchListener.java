/*
 * Makes the agreement link on a grant screen act like a pressable text. On press it shows a
 * pressed color with underline. On release it restores the normal color, drops the underline and
 * opens the user-agreement screen, passing link type 0 and the screen's language.
 */
package app.liveness;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.detect.guide.UserAgreementActivity;

/**
 * 监听器查看协议
 */
public class AgreementTouchListener implements View.OnTouchListener {

    /** 授权活动*/
    public final GrantActivity activity;

    public AgreementTouchListener(GrantActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes every touch event, so actions other than down and up, such as move,
     * change nothing here.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // While pressed, show the after-click color with underline.
        if (action == MotionEvent.ACTION_DOWN) {
            activity.agreementLinkView.setTextColor(activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
            activity.agreementLinkView.getPaint().setUnderlineText(true);
        } else if (action == MotionEvent.ACTION_UP) {
            // The color is found indirectly: a string resource holds a key, and ResourceLookup
            // maps that key to a color id that getColor resolves.
            activity.agreementLinkView.setTextColor(activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
            activity.agreementLinkView.getPaint().setUnderlineText(false);
            Intent intent = new Intent(activity, UserAgreementActivity.class);
            intent.putExtra("link_type", 0);
            intent.putExtra("language", activity.language);
            activity.startActivity(intent);
        }
        return true;
    }
}

/*
 * Drives the credit link on the guide page by changing its style on press and release. On press it
 * looks up the pressed colour through ResourceLookup and underlines the text. On release it
 * restores the normal colour, removes the underline and starts UserAgreementActivity with the
 * activity's language.
 */
package liveness;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.detect.guide.UserAgreementActivity;

import app.liveness.ResourceLookup;

/**
 * The credit link of the guide page, as AgreementTouchListener is for the agreement link: pressed
 * colour and underline while down; on release the agreement page opens with link_type 1.
 */
public class CreditTouchListener implements View.OnTouchListener {
    public final GrantActivity activity;

    public CreditTouchListener(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The string resource holds a colour name, which ResourceLookup turns into a colour id
            // for getColor.
            activity.creditLinkView.setTextColor(activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
            activity.creditLinkView.getPaint().setUnderlineText(true);
        } else if (action == MotionEvent.ACTION_UP) {
            activity.creditLinkView.setTextColor(activity.getResources().getColor(ResourceLookup.getInstance(activity).getColorId(activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
            activity.creditLinkView.getPaint().setUnderlineText(false);
            Intent intent = new Intent(activity, UserAgreementActivity.class);
            intent.putExtra("link_type", 1);
            intent.putExtra("language", activity.language);
            // Only ACTION_UP opens the page, so a cancelled gesture starts nothing and keeps the
            // pressed style.
            activity.startActivity(intent);
        }
        // Every event is consumed, so the link view never gets a click or long press of its own.
        return true;
    }
}

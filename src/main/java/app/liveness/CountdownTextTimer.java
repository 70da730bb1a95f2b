/*
 * Shows the remaining whole seconds of a countdown in a weakly held TextView and calls a listener
 * when half the time is left. The timer cancels itself once the view is gone.
 */
package app.liveness;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountdownTextTimer extends CountDownTimer {
    public OnHalfwayListener listener;
    public long millisLeft;
    public long totalMillis;
    public WeakReference<TextView> textViewRef;

    public interface OnHalfwayListener {
        void onHalfway();
    }

    public CountdownTextTimer(TextView textView, long millisInFuture, long countDownInterval, OnHalfwayListener onHalfwayListener) {
        super(millisInFuture, countDownInterval);
        this.listener = null;
        this.textViewRef = new WeakReference<>(textView);
        this.totalMillis = millisInFuture;
        this.listener = onHalfwayListener;
    }

    public void cancelTimer() {
        cancel();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        if (this.textViewRef.get() == null) {
            cancel();
            return;
        }
        TextView textView = this.textViewRef.get();
        StringBuilder sb = new StringBuilder();
        // Seconds are truncated for display, so 4980 ms shows as "4s".
        long seconds = millisUntilFinished / 1000;
        sb.append(seconds);
        sb.append("s");
        textView.setText(sb.toString());
        this.millisLeft = millisUntilFinished;
        // notify when the remaining seconds (rounded up) reach half of the total
        if (this.listener == null || (millisUntilFinished + 999) / 1000 * 2 != this.totalMillis / 1000) {
            return;
        }
        this.listener.onHalfway();
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        if (this.textViewRef.get() == null) {
            cancel();
        } else {
            this.textViewRef.get().setText("");
            this.listener = null;
        }
    }
}

/*
 * Builds a horizontal bar in code, with a square back icon on the left and a title filling the
 * rest, both centred vertically. Callers style and wire it only through the setters, which write
 * straight to the two child views.
 */
package drabelio.ap.com.toolkit.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A back button and a title; the click listener is the back button's. */
public class TitleBar extends LinearLayout {
    private final ImageView back;
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 48 dp in pixels: a density of 2.0 gives 96 and 1.5 gives 72, and the cast drops
        // any fraction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        back = new ImageView(context);
        addView(back, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(18);
        // Width 0 with weight 1 lets the title take all the space left after the back icon.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setBackContentDescription(String description) {
        back.setContentDescription(description);
    }

    public void setClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setBackDrawable(Drawable drawable) {
        back.setImageDrawable(drawable);
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }
}

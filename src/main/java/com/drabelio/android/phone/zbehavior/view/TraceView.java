package com.drabelio.android.phone.zbehavior.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the user's strokes. ori_x/ori_y are where the current stroke began; (0, 0) means none, and
 * the next stroke then starts a new path. A display number of 0 hides the trace.
 */
public class TraceView extends View {
    public int ori_x;
    public int ori_y;
    public final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int displayNum = 1;

    public TraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void add(int x, int y) {
        path.lineTo(x, y);
    }

    public void reset() {
        path.reset();
        ori_x = 0;
        ori_y = 0;
        invalidate();
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayNum > 0) {
            canvas.drawPath(path, paint);
        }
    }
}

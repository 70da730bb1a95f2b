package com.valsalix.credit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valsalix.credit.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On/off switch of the settings rows and the password pages: a pill in the button colour (the
 * SwitchButton styleable's buttonColor, color4 when absent) with a white knob at the right when
 * checked, grey with the knob at the left when not. A tap flips the state, then tells the
 * listener the new state.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectColor;
    private boolean checked;
    private Function1<? super Boolean, Unit> mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        selectColor = ta.getColor(R.styleable.SwitchButton_buttonColor,
                ContextCompat.getColor(context, R.color.color4));
        ta.recycle();
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
    }

    public void setmOnCheckedChangeListener(Function1<? super Boolean, Unit> listener) {
        mOnCheckedChangeListener = listener;
    }

    /** What a tap does to the state before the listener hears it. */
    protected void onTap() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        onTap();
        if (mOnCheckedChangeListener != null) mOnCheckedChangeListener.invoke(checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(checked ? selectColor : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }
}

package com.valsalix.credit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valsalix.credit.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An on/off switch (written from its callers: isChecked, setChecked, setmOnCheckedChangeListener).
 * A tap flips the state and reports the new one to the listener; setChecked only shows a state.
 */
public class SwitchButton extends View {
    private boolean checked;
    private Function1<Boolean, Unit> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> onTap());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setmOnCheckedChangeListener(Function1<Boolean, Unit> listener) {
        this.listener = listener;
    }

    /** Flips the state, then tells the listener the new one. */
    protected void onTap() {
        setChecked(!checked);
        report(checked);
    }

    protected void report(boolean state) {
        if (listener != null) listener.invoke(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.color1) : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, r, paint);
    }
}

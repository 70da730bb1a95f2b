/*
 * Renders a view in a fixed order: render calls the subclass hooks for background, then title,
 * then text color, and does nothing when the view is null.
 */
package com.drabelio.android.phone.zbehavior.render;

import android.view.View;

public abstract class BaseViewRenderer {
    protected View view;

    public BaseViewRenderer(View v) {
        view = v;
    }

    public void render() {
        if (view == null) {
            return;
        }
        applyBackground();
        applyTitle();
        applyTextColor();
    }

    protected abstract void applyBackground();

    protected abstract void applyTextColor();

    protected abstract void applyTitle();
}

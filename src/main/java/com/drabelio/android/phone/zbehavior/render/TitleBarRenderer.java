/*
 * Renders a TitleBar from resource values. The base render applies background, title and text
 * color, and this class then adds the back-button drawable. Which background is used depends on a
 * boolean resource that says whether the bar shows a line.
 */
package com.drabelio.android.phone.zbehavior.render;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.HotReloadDrawable;
import drabelio.ap.com.toolkit.ui.TitleBar;

public class TitleBarRenderer extends BaseViewRenderer {
    private TitleBar titleBar;

    public TitleBarRenderer(View view) {
        super(view);
        // Casts the same view the base class stores, so a view that is not a TitleBar throws
        // ClassCastException at construction.
        titleBar = (TitleBar) view;
    }

    @Override
    public void render() {
        super.render();
        applyBackButton();
    }

    /**
     * View.setBackground needs API level 16, which is why the method carries this annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void applyBackground() {
        if (R2.bool.title_bar_with_line()) {
            titleBar.setBackground(HotReloadDrawable.titlebar_bg());
        } else {
            titleBar.setBackground(HotReloadDrawable.titlebar_bg_without_line());
        }
    }

    @Override
    public void applyTextColor() {
        titleBar.setTextColor(R2.color.title_color());
    }

    @Override
    public void applyTitle() {
        titleBar.setText(ui.UiConfig.TextProvider.getTitle());
    }

    public void applyBackButton() {
        titleBar.setBackDrawable(R2.drawable.title_bar_back());
    }
}

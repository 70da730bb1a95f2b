/*
 * An image view that draws its image the default way; the save that restoreToCount undoes at once
 * leaves the canvas unchanged before super.onDraw.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RoundImageView(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {


    override fun onDraw(canvas: Canvas) {
        canvas.restoreToCount(canvas.save())
        super.onDraw(canvas)
    }
}

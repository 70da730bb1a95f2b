// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Appending a clickable text or a blank gap to a SpannableStringBuilder.
package com.dylanc.longan

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import android.text.Spanned

/**
 * Appends [text] as a link that runs [onClick]. The text takes [color] when one is given (else the
 * link colour of the TextView) and is underlined when [isUnderlineText]. The TextView needs a
 * LinkMovementMethod for the click to reach the span.
 */
fun SpannableStringBuilder.appendClickable(
    text: CharSequence?,
    @ColorInt color: Int? = null,
    isUnderlineText: Boolean = true,
    onClick: (View) -> Unit
): SpannableStringBuilder = appendInSpan(text, object : ClickableSpan() {
    override fun onClick(widget: View) = onClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color ?: ds.linkColor
        ds.isUnderlineText = isUnderlineText
    }
})

/** Appends a gap [size] pixels wide, filled with [color] (transparent unless given). */
fun SpannableStringBuilder.appendSpace(@Px size: Int, @ColorInt color: Int = Color.TRANSPARENT): SpannableStringBuilder =
    appendInSpan(" ", SpaceSpan(size, color))

private fun SpannableStringBuilder.appendInSpan(text: CharSequence?, span: Any): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

private class SpaceSpan(private val width: Int, private val color: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) = width

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        if (Color.alpha(color) == 0) return
        val old = paint.color
        paint.color = color
        canvas.drawRect(x, top.toFloat(), x + width, bottom.toFloat(), paint)
        paint.color = old
    }
}

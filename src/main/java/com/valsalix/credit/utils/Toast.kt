/*
 * Shows short, vertically centred toasts whose view is inflated from app layouts. customToast
 * pairs a message with an icon, showCustomToast uses a text-only layout, and showSuccess and
 * showWarn choose the icon passed to customToast.
 */
package com.valsalix.credit.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.R

fun Context.customToast(msg: String, @DrawableRes icon: Int) {
    val inflate = LayoutInflater.from(this).inflate(R.layout.layout_custom_toast, null)
    inflate.findViewById<TextView>(R.id.tv_msg).text = msg
    val imageView = inflate.findViewById<ImageView>(R.id.iv_toast)
    imageView.setImageDrawable(getCompatDrawable(icon))
    Toast(this).apply {
        // cancel() acts on this newly built Toast only, so a toast already on screen is not
        // dismissed by it.
        cancel()
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        duration = Toast.LENGTH_SHORT
        view = inflate
    }.show()
}

fun Context.showCustomToast(msg: String) {
    val inflate = LayoutInflater.from(this).inflate(R.layout.layout_toast, null)
    inflate.findViewById<TextView>(R.id.tv_msg).text = msg
    Toast(this).apply {
        cancel()
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        duration = Toast.LENGTH_SHORT
        view = inflate
    }.show()
}

fun Context.showSuccess(msg: String) {
    customToast(msg, R.drawable.ic_toast_success)
}

fun Context.showWarn(msg: String) {
    customToast(msg, R.drawable.ic_toast)
}

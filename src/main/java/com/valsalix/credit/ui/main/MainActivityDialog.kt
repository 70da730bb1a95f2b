/*
 * Shows a privacy consent popup on MainActivity until the user agrees. showPrivacyIfNeed returns
 * early once AppRepository.isAgreeStatement is set; otherwise privacyStatement shows a dialog with
 * three colored, linked statements. Agreeing in either dialog stores the flag. Declining the first
 * dialog opens privacyStatement2, and declining that one finishes the activity, leaving the flag
 * false so the prompt appears again next time.
 */
package com.valsalix.credit.ui.main

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.valsalix.base.AppRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.span.NoLineURLSpan2
import com.valsalix.credit.ui.dialog.DialogConfirm2

/// 显示隐私提示dialog
fun MainActivity.showPrivacyIfNeed() {
    if (AppRepository.isAgreeStatement) {
        return
    }
    privacyStatement(this);
}

private fun privacyStatement(activity: MainActivity) {
    DialogConfirm2(activity).apply {
        // Back press and outside touches are disabled, so the dialog closes only through one of
        // its two buttons.
        val builder = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .isViewMode(true)

        val content = SpannableStringBuilder().apply {
            append(
                StringBuilder()
                    .append("欢饮使用")
                    .append(getString(R.string.app_name))
                    .append("!,")
                    .toString()
            )
            append("${getString(R.string.app_name)}由示例集团为您提供。")
            append("在您使用之前，我们想向您说明${getString(R.string.app_name)}的服务协议及隐私政策内容，请您仔细阅读并作出适当的选择\n")
            // 隐私 span
            val colorSpan = ForegroundColorSpan(getCompatColor(R.color.color7))
            // start and urlStart both capture the length before the append, so the color span and
            // the link span cover exactly the appended statement text.
            val start = length
            val urlSpan = NoLineURLSpan2(Apis.INFO_COLLECTION)
            val urlStart = length
            append(getString(R.string.personal_data_collection_statement))
            // With SPAN_INCLUSIVE_EXCLUSIVE, text added at the span's end is not covered, so the
            // following newline stays outside the link.
            setSpan(urlSpan, urlStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("\n")
            // website span
            val colorSpan2 = ForegroundColorSpan(getCompatColor(R.color.color7))
            val start2 = length
            val urlSpan2 = NoLineURLSpan2(Apis.USER_POLICY)
            val urlStart2 = length
            append(getString(R.string.websites_statement))
            setSpan(urlSpan2, urlStart2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan2, start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("\n")
            // 跳转页面 span
            val colorSpan3 = ForegroundColorSpan(getCompatColor(R.color.color7))
            val start3 = length
            val urlSpan3 = NoLineURLSpan2(Apis.PRIVACY_AGREEMENT)
            val urlStart3 = length
            append(getString(R.string.privacy_policy))
            setSpan(urlSpan3, urlStart3, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan3, start3, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // The builder's text and spans are copied into an immutable SpannedString before being
        // handed to the dialog.
        this.content(SpannedString(content))
        confirm("同意") {
            AppRepository.isAgreeStatement = true
        }
        cancel("不同意") {
            // Declining does not store anything; it opens a second, shorter dialog instead of
            // closing the prompt.
            privacyStatement2(activity)
        }
        builder.asCustom(this).show()
    }
}

private fun privacyStatement2(activity: MainActivity) {
    DialogConfirm2(activity).apply {
        val builder = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .isViewMode(true)

        val content = SpannableStringBuilder().apply {
            append("${getString(R.string.app_name)}仅会将你的信息用于提供服务和改善体验，")
            append("我们将会全力保障你的信息安全，请同意后使用。")
            append("若你不同意本隐私政策，很遗憾我们将无法为你提供服务。")
        }

        this.content(SpannedString(content))
        confirm("同意并继续使用") {
            AppRepository.isAgreeStatement = true
        }
        cancel("退出应用") {
            // Only the activity is finished here; isAgreeStatement stays unset, so
            // showPrivacyIfNeed will prompt again on a later call.
            activity.finish()
        }
        builder.asCustom(this).show()
    }
}

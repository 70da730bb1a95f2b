/*
 * Runs an account-deletion screen through three MVICore features, and all of their news goes to
 * one shared listener. A tap on the layout's delete action first asks the deletion-state feature.
 * A YES result opens the deletion web page; otherwise the loan-state feature is queried. A YES
 * loan result shows a tip dialog with a clickable contact-service link, and any other result shows
 * a confirmation dialog whose confirm sends the delete request, whose success also opens that web
 * page. Errors from every feature go to codeWrapper.
 */
package com.valsalix.credit.ui.setting.delete

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.lxj.xpopup.XPopup
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.ui.dialog.DialogConfirm2
import com.valsalix.credit.ui.dialog.TipDialog
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.YES
import com.valsalix.creditapi.DeleteAccountFeature
import com.valsalix.creditapi.DeleteAccountStateFeature
import com.valsalix.creditapi.LoanStateFeature
import io.reactivex.functions.Consumer

class DeleteAccountFragment : Fragment() {
    /**
     * Each feature is built on first access, which happens when onViewCreated binds its news.
     * Being fragment fields, the same instances serve every recreation of the view.
     */
    private val loanStateFeature by lazy { LoanStateFeature() }
    private val deleteAccountFeature by lazy { DeleteAccountFeature() }
    private val deleteAccountStateFeature by lazy { DeleteAccountStateFeature() }

    // Shared handler for the news of all three features
    private val newsListener = Consumer<Any> {
        // Any news not listed here is ignored.
        when (it) {
            is LoanStateFeature.News.OnResult -> {
                // A YES result leads to the tip dialog, which offers no delete action. Any other
                // result leads to the confirmation dialog that can send the delete.
                if (it.result.YES) {
                    showHasLoan()
                } else {
                    showConfig()
                }
            }
            is LoanStateFeature.News.OnError -> {
                codeWrapper.accept(it.throwable)
            }
            is DeleteAccountFeature.News.OnResult -> {
                // Success of the delete request opens the same web page as the YES branch of the
                // deletion-state result below.
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.ACCOUNT_DELETE))
            }
            is DeleteAccountFeature.News.OnError -> {
                codeWrapper.accept(it.throwable)
            }
            is DeleteAccountStateFeature.News.OnError -> {
                codeWrapper.accept(it.throwable)
            }
            is DeleteAccountStateFeature.News.OnResult -> {
                // A YES state skips both the loan check and the confirmation dialog.
                if (it.result.YES) {
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.ACCOUNT_DELETE))
                } else {
                    getLoanState()
                }
            }
        }
    }

    /**
     * Both the deletion-state result and the login return path call this, and its result picks
     * which dialog appears. "KKC" is passed as is.
     */
    private fun getLoanState() {
        loanStateFeature.accept(LoanStateFeature.Wish.Get("KKC"))
    }

    private fun showConfig() {
        // context is null once the fragment is detached, and then no dialog appears. showHasLoan
        // instead uses requireContext, which throws in that case.
        context?.let {
            val confirmDialog = DialogConfirm2(it)
            XPopup.Builder(confirmDialog.context)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(true)
                    .isViewMode(true)
                    .asCustom(
                            confirmDialog
                                    .apply {
                                        title = (getString(R.string.delete_sure))
                                        content(getString(R.string.delete_t))
                                        // Only this confirm callback sends the delete wish.
                                        // Dismissing by touching outside sends nothing.
                                        confirm(getString(R.string.confirm)) { deleteAccountFeature.accept(DeleteAccountFeature.Wish.Get) }
                                    }
                    ).show()
        }
    }

    private fun showHasLoan() {
        val tipDialog = TipDialog(requireContext())
        XPopup.Builder(tipDialog.context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isViewMode(true)
                .asCustom(
                        tipDialog.apply {
                            title = (getString(R.string.delete_un))

                            val builder = SpannableStringBuilder()

                            builder.append(getString(R.string.quetion))

                            val boldSpan = StyleSpan(Typeface.BOLD)
                            // The length is taken before the append, so the bold span covers only
                            // the clickable text. With a 20-character question and a 15-character
                            // link, the span runs from 20 to 35.
                            val index = builder.length
                            builder.appendClickable(
                                getString(R.string.contact_service),
                                getCompatColor(R.color.color6),
                        false
                            ) { contactService() }
                                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge
                                // from turning bold.
                                builder.setSpan(boldSpan, index, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                            // Copies the builder into an immutable SpannedString before handing it
                            // to the dialog.
                            content(SpannedString(builder))

                            // The action is empty, so confirming the tip sends no request.
                            confirm(getString(R.string.confirm)) { }
                        }
                ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Ties the three news bindings to the view lifecycle: they are connected on create and
        // released on destroy, and a recreated view binds them again.
        viewLifecycleOwner.lifecycle.createDestroy {
            bind(loanStateFeature.news to newsListener)
            bind(deleteAccountFeature.news to newsListener)
            bind(deleteAccountStateFeature.news to newsListener)
        }

        // Any value published under "login_origin" on navigating back reruns the loan-state query
        // and skips the deletion-state check. The value itself is ignored.
        naviBackArgs<Any>("login_origin")?.observe(viewLifecycleOwner, Observer {
            getLoanState()
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): DeleteAccountLayout {
        return DeleteAccountLayout(requireContext()).apply {
            // Hands the layout this fragment's proxy as its click handler, which routes layout
            // taps to the features here.
            click = ClickProxy()
        }
    }

    inner class ClickProxy {
        /**
         * Starts the whole flow; nothing else sends the deletion-state wish.
         */
        fun applyDelete() {
            deleteAccountStateFeature.accept(DeleteAccountStateFeature.Wish.Get)
        }
    }

}

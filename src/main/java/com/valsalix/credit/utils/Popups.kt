/*
 * Extensions that show XPopup views. Each one builds an XPopup.Builder from the view's context,
 * sets dismissal and cleanup options, then calls asCustom(this).show(). Variants that take a block
 * run it on the view after the builder is set up but before showing, so callers can fill in texts
 * or listeners first. Back-press dismissal is off by default in all of them. Outside touch
 * dismisses by default only for showBottom and showDialog.
 */
package com.valsalix.credit.utils

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.lxj.xpopup.enums.PopupAnimation

/***
 * @param destroy 消失后释放 资源
 * @param backDismiss 返回键 消失
 * @param outDismiss 外部可以消失
 * @param block 显示前回调
 */
fun <T: BasePopupView> T.showBottom(destroy:Boolean = true,
                                    backDismiss:Boolean = false,
                                    outDismiss:Boolean = true,
                                    block:(T)->Unit){
    // Keyboard push-up is off, so the bottom sheet stays where it is when one of its inputs gains
    // focus.
    val xPopup =XPopup.Builder(this.context)
        .moveUpToKeyboard(false)
        .isViewMode(true)
        .dismissOnBackPressed(backDismiss)
        .dismissOnTouchOutside(outDismiss)
        .isDestroyOnDismiss(destroy)//销毁内存

    block(this)
    xPopup.asCustom(this).show()
}


/**
 * @param destroy 消失后释放 资源
 * @param backDismiss 返回键 消失
 * @param outDismiss 外部可以消失
 * @param block 显示前回调
 */
fun <T: BasePopupView> T.showDialog(destroy:Boolean = true,
                                    backDismiss:Boolean = false,
                                    outDismiss:Boolean = true,
                                    block:(T)->Unit){
    val xPopup = XPopup.Builder(this.context)
        .isDestroyOnDismiss(destroy)
        .dismissOnBackPressed(backDismiss)
        .dismissOnTouchOutside(outDismiss)
        .isViewMode(true)


    block(this)
    xPopup.asCustom(this).show()
}


/**
 * Slides in from the top with dragging turned off, and unlike the other helpers it does not set
 * view mode.
 */
fun <T: BasePopupView> T.showTop(destroy:Boolean = true,
                                 backDismiss:Boolean = false,
                                 outDismiss:Boolean = false,
                                 block:(T)->Unit){
    val xPopup =XPopup.Builder(this.context)
        .isDestroyOnDismiss(destroy)
        .popupAnimation(PopupAnimation.TranslateFromTop)

        .enableDrag(false)//关闭弹窗的拖拽功能
        .dismissOnBackPressed(backDismiss)
        .dismissOnTouchOutside(outDismiss)

    block(this)
    xPopup.asCustom(this).show()
}


/**
 * @param [dismiss]
 * 关闭时 通知
 */
fun BasePopupView.showWithDismiss(destroy:Boolean = true,
                                  enableDrag:Boolean = true,
                                  backDismiss:Boolean = false,
                                  outDismiss:Boolean = false,
                                  dismiss:((BasePopupView)->Unit)? =null,
){
    // Only this helper takes a dismissal callback; dragging can be toggled, and autoDismiss is set
    // to false.
    XPopup.Builder(this.context)
        .moveUpToKeyboard(false)
        .autoDismiss(false)
        .enableDrag(enableDrag)
        .moveUpToKeyboard(false)
        .isViewMode(true)
        .dismissOnBackPressed(backDismiss)
        .dismissOnTouchOutside(outDismiss)
        .isDestroyOnDismiss(destroy)
        .setPopupCallback(object : SimpleCallback() {
            // Runs on every dismissal and passes the popup in; a null dismiss makes it do nothing.
            override fun onDismiss(popupView: BasePopupView) {
                dismiss?.invoke(popupView)
            }
        })
        .asCustom(this)
        .show()
}


/**
 * Shows the popup without a pre-show block; by default neither outside touch nor the back key
 * closes it.
 */
fun BasePopupView.startShow(destroy:Boolean = true,
                           backDismiss:Boolean = false,
                           outDismiss:Boolean = false,
){
    XPopup.Builder(this.context)
        .isDestroyOnDismiss(destroy)
        .dismissOnBackPressed(backDismiss)
        .dismissOnTouchOutside(outDismiss)
        .isViewMode(true)
        .asCustom(this)
        .show()
}


/**
 * Settings are fixed here: back press and outside touch are both disabled, so only the dialog's
 * own controls can close it, and it is destroyed when dismissed.
 */
fun DialogConfirm.show(block:(DialogConfirm)->Unit){
    val xPopup = XPopup.Builder(this.context)
        .isDestroyOnDismiss(true)
        .dismissOnBackPressed(false)//返回键不能点击消失
        .dismissOnTouchOutside(false)//外部不可以点
        .isViewMode(true)

    block(this)
    xPopup.asCustom(this).show()

}

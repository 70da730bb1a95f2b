package com.valsalix.credit.utils

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valsalix.credit.ui.dialog.DialogConfirm
import enums.PopupAnimation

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
    val xPopup =XPopup.Builder(this.context)
        .j0(false)
        .f0(true)
        .M(backDismiss)
        .N(outDismiss)
        .Z(destroy)//销毁内存

    block(this)
    xPopup.r(this).show()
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
        .Z(destroy)
        .M(backDismiss)
        .N(outDismiss)
        .f0(true)


    block(this)
    xPopup.r(this).show()
}


fun <T: BasePopupView> T.showTop(destroy:Boolean = true,
                                 backDismiss:Boolean = false,
                                 outDismiss:Boolean = false,
                                 block:(T)->Unit){
    val xPopup =XPopup.Builder(this.context)
        .Z(destroy)
        .o0(PopupAnimation.TranslateFromTop)

        .O(false)//关闭弹窗的拖拽功能
        .M(backDismiss)
        .N(outDismiss)

    block(this)
    xPopup.r(this).show()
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
    XPopup.Builder(this.context)
        .j0(false)
        .G(false)
        .O(enableDrag)
        .j0(false)
        .f0(true)
        .M(backDismiss)
        .N(outDismiss)
        .Z(destroy)
        .t0{
            dismiss?.invoke(it)
        }
        .r(this)
        .show()
}


fun BasePopupView.startShow(destroy:Boolean = true,
                           backDismiss:Boolean = false,
                           outDismiss:Boolean = false,
){
    XPopup.Builder(this.context)
        .Z(destroy)
        .M(backDismiss)
        .N(outDismiss)
        .f0(true)
        .r(this)
        .show()
}


fun DialogConfirm.show(block:(DialogConfirm)->Unit){
    val xPopup = XPopup.Builder(this.context)
        .Z(true)
        .M(false)//返回键不能点击消失
        .N(false)//外部不可以点
        .f0(true)

    block(this)
    xPopup.r(this).show()

}

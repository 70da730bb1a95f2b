/*
 * Collects a LoadConfig and a delegate; both stay null until set, and each call replaces the
 * earlier value.
 */
package com.valsalix.loading

/**
 * 创建视图试图
 */
class ViewBuilder {

    var config: LoadConfig? = null
        private set
    var viewDelegate: ViewDelegate<out ViewDelegate.ViewHolder>? = null
        private set

    fun config(block: (LoadConfig.() -> Unit)? = null) {
        // A new config is built even when block is null.
        config = LoadConfig().apply {
            if (block != null) {
                block()
            }
        }
    }

    fun view(viewDelegate: ViewDelegate<out ViewDelegate.ViewHolder>?) {
        this.viewDelegate = viewDelegate
    }
}

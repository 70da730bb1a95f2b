/*
 * Base class for loading views: subclasses create and bind holders, while the base class caches
 * one holder per key. Views are created lazily and only when a parent is given, and update binds
 * only holders already cached.
 */
package com.valsalix.loading

import android.view.View
import android.view.ViewGroup

/**
 * 绑定自定义View
 */
abstract class ViewDelegate<V : ViewDelegate.ViewHolder> {

    /**
     * 区分不同页面
     */
    private val holderCache = HashMap<Any, V>()

    /**
     * 创建view
     */
    abstract fun onCreateViewHolder(parent: ViewGroup): V

    /**
     * 绑定数据
     */
    abstract fun onBindViewHolder(holder: V, loadConfig: LoadConfig)

    /**
     * 获取view
     */
    fun getView(key: Any, parent: ViewGroup?): View? {
        val holder = holderCache[key]
        if (holder != null) {
            return holder.itemView
        }
        // Without a parent it returns null rather than creating, so callers can look up without
        // side effects.
        parent?.let {
            return onCreateViewHolder(parent).also { onCreateViewHolder ->
                holderCache[key] = onCreateViewHolder
            }.itemView
        }
        return null
    }

    /**
     * 移除不用的view
     */
    fun remove(key: Any) {
        // The holder's view is not detached from its parent here; callers do that separately.
        holderCache.remove(key)
    }

    /**
     * 更新view样式
     */
    fun update(key: Any, loadConfig: LoadConfig) {
        holderCache[key]?.let {
            onBindViewHolder(it, loadConfig)
        }
    }

    open class ViewHolder(val itemView: View)
}

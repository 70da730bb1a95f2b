/*
 * Builds the nickname and avatar settings screen in code: a title bar above a non-scrolling list
 * with a set-avatar row and a set-nickname row. Each row is bound from item_nick_avatar. The
 * avatar shows as a circle-cropped image and the nickname as text, each only when non-empty.
 * Tapping a row passes its label to the click proxy, and update() writes new values into the
 * shared row objects and rebinds the list.
 */
package com.valsalix.credit.ui.setting.nickAvatar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class NickAndAvatarLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {


    /**
     * While this is null, taps on rows are ignored.
     */
    internal var click: NickAndAvatarFragment.ClickProxy? = null

    private val titleBar: TitleBar
    private val settingList: RecyclerView

    init {
        setBackgroundResource(R.color.color5)
        titleBar = TitleBar(context).apply {
            this@NickAndAvatarLayout.addView(this)
            centerTitle.text = getString(R.string.nicknames_and_avatars)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }
        settingList = RecyclerView(context).apply {
            this@NickAndAvatarLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(20.dp, 1.dp, 20.dp, 0)
            }
            setHasFixedSize(true)
        }

    }

    /**
     * Stacks the list directly beneath the title bar, both aligned to the start edge.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        titleBar.apply {
            titleBar.layout(titleBar.startToStartOf(this@NickAndAvatarLayout), titleBar.topToTopOf(this@NickAndAvatarLayout))
        }
        settingList.layout(settingList.startToStartOf(this),
            settingList.topToBottomOf(titleBar)
        )
    }


    /**
     * Declared between the two init blocks because Kotlin runs initializers in order: settingList
     * must already exist and this list must be filled before the setup below reads it. Index 0 is
     * the avatar row and index 1 the nickname row.
     */
    private val items = listOf(
        NickAndAvatarItem(getString(R.string.set_avatar)),
        NickAndAvatarItem(getString(R.string.set_nickname))
    )

    init {
        // Scrolling is off since the list only holds these two rows, and a divider is drawn after
        // the last row too.
        settingList.linear(scrollEnabled = false).divider {
            endVisible = true
            setDivider(1.dp)
            setColor(settingList.getCompatColor(R.color.color11))
        }.setup {
            addType<NickAndAvatarItem>(R.layout.item_nick_avatar)
            onBind {
                val item = getModel<NickAndAvatarItem>()
                findView<TextView>(R.id.tv_name).text = item.itemName
                val avatarView = findView<ImageView>(R.id.iv_avatar)
                avatarView.visibility =
                    if (item.avatar.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Coil loads the image asynchronously straight into the view.
                item.avatar?.let {
                    Coil.imageLoader(avatarView.context).enqueue(
                        ImageRequest.Builder(avatarView.context).data(it).target(avatarView).apply {
                            transformations(
                                CircleCropTransformation()
                            )
                        }.build()
                    )
                }
                findView<TextView>(R.id.tv_nick).visibility =
                    if (item.nick.isNullOrEmpty()) View.GONE else View.VISIBLE
                findView<TextView>(R.id.tv_nick).text = item.nick
            }
            // Rows are told apart by their displayed label, so the receiver has to compare against
            // the same string resources.
            onClick(R.id.item_setting) {
                click?.onItemClick(getModel<NickAndAvatarItem>().itemName)
            }
        }.models = items
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(avatar: String?, nick: String?) {
        // These objects are the adapter's own models, so changing them and rebinding is enough to
        // refresh both rows. A null hides that value.
        items[0].avatar = avatar
        items[1].nick = nick
        settingList.adapter?.notifyDataSetChanged()
    }

}

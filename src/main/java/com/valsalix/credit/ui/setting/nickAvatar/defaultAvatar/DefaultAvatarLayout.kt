/*
 * Builds a screen for choosing a system default avatar, made of a title bar, a two-column grid of
 * round avatar images with checkboxes, a heading drawn over the grid, and a confirm button. Child
 * views are created and added in init, then positioned by hand in onLayout. Tapping an item
 * toggles its checked state through the adapter. That writes the flag into the ItemAvatar model,
 * rebinds the row and re-evaluates whether confirm is enabled.
 */
package com.valsalix.credit.ui.setting.nickAvatar.defaultAvatar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi
import android.widget.CheckBox
import android.widget.ImageView

class DefaultAvatarLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    private val titleBar: TitleBar
    internal val avatarList: RecyclerView
    private val titleView: AppCompatTextView
    internal val configButton: AppCompatTextView

    init {
        titleBar = TitleBar(context).apply {
            this@DefaultAvatarLayout.addView(this)
            centerTitle.text = getString(R.string.set_avatar)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            setBackgroundResource(R.color.color5)
        }

        // The 65dp top padding leaves room for titleView, which onLayout places at the list's
        // top-left corner.
        avatarList = RecyclerView(context).apply {
            this@DefaultAvatarLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(12.dp, 10.dp, 12.dp, 0)
            }
            setBackgroundResource(R.drawable.bg_shape_8)
            setPadding(46.dp, 65.dp, 46.dp, 35.dp)
            // Each bind sets the checkbox from the model's checked flag, so ItemAvatar holds the
            // state that is shown.
            grid(2).setup {
                addType<ItemAvatar>(R.layout.item_avatar)
                onBind {
                    getModel<ItemAvatar>().run {
                        val avatarView = findView<ImageView>(R.id.iv_avatar)
                        // Coil loads the avatar string asynchronously and crops it into a circle.
                        Coil.imageLoader(avatarView.context).enqueue(
                            ImageRequest.Builder(avatarView.context)
                                .data(avatar)
                                .target(avatarView)
                                .transformations(CircleCropTransformation())
                                .build()
                        )
                        findView<CheckBox>(R.id.cb_select).isChecked = checked
                    }
                }
                // Single mode keeps at most one item checked, so checking a new avatar clears the
                // previous one through onChecked.
                singleMode = true
                onChecked { index, isChecked, _ ->
                    getModel<ItemAvatar>(index).checked = isChecked
                    // Rebinding is needed because the checkbox only reflects the model after
                    // onBind runs again.
                    notifyItemChanged(index)
                    updateConfigButton()
                }
                // Tapping an already checked item unchecks it, leaving nothing selected and
                // disabling confirm.
                onClick(R.id.item_avatar) {
                    setChecked(bindingAdapterPosition, getModel<ItemAvatar>().let { !it.checked })
                }
            }
        }

        // Added after avatarList, so it draws above the list's background.
        titleView = AppCompatTextView(context).apply {
            this@DefaultAvatarLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(14.dp, 15.dp, 0, 0)
            }
            textSize = 16f
            setTextColor(getCompatColor(R.color.color1))
            styleBold()
            text = getString(R.string.select_system_default_avatar)
        }

        configButton = AppCompatTextView(context).apply {
            this@DefaultAvatarLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(12.dp, 25.dp, 12.dp, 0)
            }
            // Stays disabled until an avatar is checked; the selector drawable and color list give
            // it the disabled look.
            isEnabled = false
            background = getCompatDrawable(R.drawable.selector_bt2)
            text = getString(R.string.confirm)
            gravity = Gravity.CENTER
            textSize = 20f
            styleBold()
            setTextColor(context.getColorStateList(R.color.selector1))
        }

    }

    /**
     * Enables confirm only while the adapter reports at least one checked ItemAvatar.
     */
    private fun updateConfigButton() {
        configButton.isEnabled = avatarList.bindingAdapter.getCheckedModels<ItemAvatar>().isNotEmpty()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        titleBar.run {
            layout(
                startToStartOf(this@DefaultAvatarLayout),
                topToTopOf(this@DefaultAvatarLayout)
            )
        }

        avatarList.layout(
            avatarList.startToStartOf(this),
            avatarList.topToBottomOf(titleBar)
        )

        // Aligned to the list's own top-left corner, this heading overlaps the list and sits
        // inside its top padding.
        titleView.layout(
            titleView.startToStartOf(avatarList),
            titleView.topToTopOf(avatarList)
        )

        // Placed under the list, so its vertical position follows the list's height.
        configButton.layout(
            configButton.startToStartOf(this),
            configButton.topToBottomOf(avatarList)
        )

    }

}

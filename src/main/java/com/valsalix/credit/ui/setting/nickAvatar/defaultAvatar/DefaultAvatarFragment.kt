/*
 * Shows a list of avatars and saves the one the user checks. DefaultAvatarFeature supplies the
 * avatars, and the confirm button sends the first checked item to UpdateNickAndAvatarFeature. A
 * single news consumer handles both features: it fills the list, sends errors to codeWrapper, and
 * on a successful update shows a toast and leaves the screen. onCreateView must build the layout
 * before onViewCreated requests the avatars and binds the news streams.
 */
package com.valsalix.credit.ui.setting.nickAvatar.defaultAvatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.dylanc.longan.toast
import com.valsalix.base.RequestError
import com.valsalix.credit.navigateUp
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.userinfo.DefaultAvatarFeature
import com.valsalix.userinfo.UpdateNickAndAvatarFeature
import io.reactivex.functions.Consumer

//头像选择

class DefaultAvatarFragment : Fragment() {
    /**
     * Both features are created lazily on first use and belong to the fragment rather than to its
     * view.
     */
    private val defaultAvatarFeature: DefaultAvatarFeature by lazy { DefaultAvatarFeature() }
    private val updateNickAndAvatarFeature: UpdateNickAndAvatarFeature by lazy { UpdateNickAndAvatarFeature() }
    /**
     * This is null until onCreateView assigns it, so any news that arrives earlier is dropped by
     * the ?. calls below.
     */
    private var layout: DefaultAvatarLayout? = null

    /**
     * Both features' news streams feed this one consumer, and any news type not matched below is
     * ignored.
     */
    private val newsListener = Consumer<Any> { news ->
        when (news) {
            is RequestError -> codeWrapper.accept(news.throwable)
            is DefaultAvatarFeature.News.OnResult -> {
                // Each result replaces the whole list, with one ItemAvatar per returned path.
                layout?.avatarList?.models = news.result.imagePaths.map {
                    ItemAvatar(it.imagePath, it.isDefault)
                }
            }
            is UpdateNickAndAvatarFeature.News.OnResult -> {
                // Shows the message from the update result and then pops this screen.
                toast(news.msg)
                navigateUp()
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = DefaultAvatarLayout(requireContext()).apply {
            configButton.setOnClickListener {
                // Only the first checked model is sent, and an empty selection sends nothing.
                val checked = this.avatarList.bindingAdapter.getCheckedModels<ItemAvatar>()
                if (checked.isEmpty()) return@setOnClickListener
                // Reading them as ItemAvatar holds because the list is only filled with those.
                val newPhotoData = checked[0]
                updateNickAndAvatarFeature.accept(
                    UpdateNickAndAvatarFeature.Wish.Update(
                        isDefault = newPhotoData.isDefault,
                        url = newPhotoData.avatar
                    )
                )
            }
        }
        // layout was assigned just above, so !! cannot throw here.
        return layout!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        defaultAvatarFeature.accept(DefaultAvatarFeature.Wish.Get)
        // createDestroy keeps both bindings active from the view lifecycle's create event until
        // its destroy event.
        viewLifecycleOwner.lifecycle.createDestroy {
            bind(defaultAvatarFeature.news to newsListener)
            bind(updateNickAndAvatarFeature.news to newsListener)
        }
    }
}

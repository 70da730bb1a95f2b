/*
 * Hosts the nickname screen and sends the entered name as an Update wish to an
 * UpdateNickAndAvatarFeature, which is created lazily once per fragment. The feature's news stream
 * is bound to newsListener. A RequestError passes its throwable to codeWrapper. An OnResult shows
 * its message as a toast and navigates back up. Any other news is ignored.
 */
package com.valsalix.credit.ui.setting.nickAvatar.nick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.dylanc.longan.toast
import com.valsalix.base.RequestError
import com.valsalix.credit.navigateUp
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.userinfo.UpdateNickAndAvatarFeature
import io.reactivex.functions.Consumer

class NickFragment : Fragment() {
  private val updateNickAndAvatarFeature by lazy { UpdateNickAndAvatarFeature() }

  private val newsListener = Consumer<Any> {
    when(it){
      is RequestError->{
        codeWrapper.accept(it.throwable)
      }
      is UpdateNickAndAvatarFeature.News.OnResult->{
        toast(it.msg)
        navigateUp()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return NickLayout(requireContext()).apply {
      configButton.setOnClickListener {
        // When nick is null the click sends nothing, so no request is made.
        nick?.let {
          updateNickAndAvatarFeature.accept(UpdateNickAndAvatarFeature.Wish.Update(name = it))
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The binding is tied to the view lifecycle, so it starts on create and is disposed on
    // destroy, and news stops reaching a destroyed view.
    viewLifecycleOwner.lifecycle.createDestroy {
      bind(updateNickAndAvatarFeature.news to newsListener)
    }

  }
}

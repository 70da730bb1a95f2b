/*
 * Builds the user header on the my page: an 80dp avatar at the end edge, with a bold greeting at
 * the start edge. The name text and the login button both sit directly under the greeting at the
 * same spot. The name starts gone, so only the button shows at first. The group's height comes
 * only from the avatar, and its width from the screen, so the text column must fit beside an
 * 80dp-tall avatar.
 */
package com.valsalix.credit.ui.my

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

internal class UserInfoGroup @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {
  internal val headView: AppCompatImageView
  internal val greetView: AppCompatTextView
  internal val name: AppCompatTextView
  internal val loginView: AppCompatTextView

  init {
    headView = AppCompatImageView(context).add {
      layoutParams = ViewApi.LayoutParams(
        80.dp, 80.dp
      )
      scaleType = ImageView.ScaleType.CENTER_CROP
      setImageDrawable(getCompatDrawable(R.mipmap.default_head))
    }
    greetView = AppCompatTextView(context).add {
      layoutParams = ViewApi.LayoutParams(
        wrapContent, wrapContent
      ).apply {
        setMargins(0, 4.dp, 0, 0)
      }
      textSize = 33f
      text = getString(R.string.welcome2)
      setTextColor(getCompatColor(R.color.color1))
      styleBold()
    }
    name = AppCompatTextView(context).add {
      layoutParams = ViewApi.LayoutParams(
        wrapContent, wrapContent
      ).apply {
        setMargins(0, 2.dp, 0, 0)
      }
      minWidth = 150.dp
      styleBold()
      textSize = 20f
      // Starts gone. It shares its position with loginView, so the two overlap if both are shown.
      isGone = true
      setTextColor(getCompatColor(R.color.color1))
    }
    loginView = AppCompatTextView(context).add {
      setPadding(9.dp, 4.5f.dp, 9.dp, 4.5f.dp)
      layoutParams = ViewApi.LayoutParams(
        wrapContent, wrapContent
      ).apply {
        setMargins(0, 6.dp, 0, 0)
      }
      gravity = Gravity.CENTER
      minWidth = 70.dp
      textSize = 17f
      styleBold()
      setTextColor(getCompatColor(R.color.color5))
      background = getCompatDrawable(R.drawable.bg_shape4)
      // The label is chosen once, at construction. It reads "login" when a stored encrypted phone
      // value is non-empty and "register/login" otherwise. In the layout preview the repository is
      // never read and the second label is used.
      text = if (!isInEditMode && UserRepository.encryptPhoneLocal.isNotEmpty()) getString(R.string.login)
        else getString(R.string.register_login)
    }
  }

  /**
   * The height is the avatar's measured height plus its margins, plus the group's own vertical
   * padding. The text views do not add to it.
   */
  override fun getGroupHeight() = headView.run { this@UserInfoGroup.padVertical + measuredHeightWithMargins }

  /**
   * Reports the screen width whatever the children measure.
   */
  override fun getGroupWidth() = screenWith

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    // The avatar is aligned to the end edge, while the greeting, name and button are aligned to
    // the start edge.
    headView.layout(headView.endToEndOf(this), headView.topToTopOf(this
      )
    )
    greetView.layout(greetView.startToStartOf(this), greetView.topToTopOf(this
      )
    )
    name.layout(name.startToStartOf(greetView), name.topToBottomOf(greetView
      )
    )
    loginView.layout(loginView.startToStartOf(greetView), loginView.topToBottomOf(greetView
      )
    )
  }
}

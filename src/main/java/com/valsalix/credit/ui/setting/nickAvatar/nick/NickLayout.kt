/*
 * Builds the nickname screen in code from four children added in order: a title bar, an
 * InputNickGroup, a hint text and a confirm button. onLayout stacks them vertically, aligning each
 * to the start edge and placing each one below the previous view. The input callback links the
 * group to the button, which is enabled only while the text has four or more characters. The
 * button starts disabled, and its background and text colours follow that enabled state.
 * NickFragment reads nick and sets the button's click handler.
 */
package com.valsalix.credit.ui.setting.nickAvatar.nick

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class NickLayout constructor(
  context: Context,
  attrs: AttributeSet? = null
):CustomLayout(context, attrs){
  private val titleBar = TitleBar(context).apply {
    this@NickLayout.addView(this)
    centerTitle.text = getString(R.string.set_nickname)
    layoutParams = ViewApi.LayoutParams(matchParent,wrapContent)
    setBackgroundResource(R.color.color5)
  }

  /**
   * The onInput lambda refers to configButton, which is created after this block; this works
   * because the lambda runs only on later input, never during construction.
   */
  private val inputNickGroup = InputNickGroup(context).apply {
    this@NickLayout.addView(this)
    val lp = ViewApi.LayoutParams(matchParent,wrapContent).apply {
      setMargins(12.dp,10.dp,12.dp,0)
    }
    this.layoutParams = lp

    inputNickLine.preTextView.apply {
      setTextColor(getCompatColor(R.color.color1))
      styleBold()
      text = getString(R.string.nick)
    }

    setBackgroundResource(R.drawable.bg_shape_8)
    // Confirm becomes available once the nickname has at least 4 characters
    inputNickLine.onInput={
      configButton.isEnabled = it.length >= 4
    }
  }

  private val tipView = AppCompatTextView(context).apply {
    this@NickLayout.addView(this)
    val lp = ViewApi.LayoutParams(wrapContent,wrapContent).apply {
      setMargins(26.dp,8.dp,0,0)
    }
    layoutParams = lp
    setTextColor(getCompatColor(R.color.color2))
    textSize = 14f
    text = getString(R.string.nick_regex)
  }

  internal val configButton = AppCompatTextView(context).apply {
    this@NickLayout.addView(this)
    val lp = ViewApi.LayoutParams(matchParent,48.dp).apply {
      setMargins(12.dp,25.dp,12.dp,0)
    }
    layoutParams = lp
    // Starting disabled means an untouched field can't be confirmed before onInput has seen at
    // least four characters.
    isEnabled = false
    background = getCompatDrawable(R.drawable.selector_bt2)
    text = getString(R.string.confirm)
    gravity = Gravity.CENTER
    styleBold()
    textSize = 20f
    // A colour state list lets the text colour follow the isEnabled value that onInput sets.
    setTextColor(context.getColorStateList(R.color.selector1))
  }

  /**
   * Delegates to the input line's getMatchInput; a null result makes the fragment's click handler
   * do nothing.
   */
  internal val nick:String?
      get() = inputNickGroup.inputNickLine.getMatchInput

  /**
   * Each view's top is taken from the bottom of the sibling laid out just before it, so these
   * calls follow the stacking order from titleBar down to configButton.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    titleBar.apply {
      titleBar.layout(titleBar.startToStartOf(this@NickLayout), titleBar.topToTopOf(this@NickLayout))
    }
    inputNickGroup.apply {
      inputNickGroup.layout(inputNickGroup.startToStartOf(this@NickLayout), inputNickGroup.topToBottomOf(titleBar))
    }
    tipView.apply {
      tipView.layout(tipView.startToStartOf(this@NickLayout), tipView.topToBottomOf(inputNickGroup))
    }
    configButton.apply {
      configButton.layout(configButton.startToStartOf(this@NickLayout), configButton.topToBottomOf(tipView))
    }
  }
}

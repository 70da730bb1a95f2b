/*
 * Builds an abstract labelled text-entry widget made of a prefix label, an edit field, a clear
 * icon and an error label, each added as a child as its property initializes. Every text change,
 * typed or assigned through input, runs the private onInput pipeline: it toggles the clear icon,
 * calls the overridable checkInput to choose a State, notifies the public onInput callback, then
 * calls updateLayout. Subclasses render a State in onUIStateChange, supply getMatchInput (read
 * when the field loses focus) and place every child except the label in onLayout.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.R
import com.valsalix.credit.language
import com.valsalix.credit.styleBold

abstract class InputGroup(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs), ViewApi.WithAdapter {
    /**
     * 输入变化监听
     */
    var onInput: ((String) -> Unit)? = null


    /**
     * 输入框焦点监听
     */
    var onFocusChange: ((Boolean) -> Unit)? = null

    /**
     * 获取符合规则的输入
     */
    abstract val getMatchInput: String?


    /**
     * 前置提示字
     */
    internal val preTextView = AppCompatTextView(context).also { textView ->
        addView(textView)
        textView.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        textView.textSize = 16f
        textView.setTextColor(textView.getCompatColor(R.color.color5_50))
        textView.styleBold()
    }

    /**
     * 输入框
     */
    internal val inputView = AppCompatEditText(context).also { et ->
        addView(et)
        // The width is 0 here; subclasses' with() return the computed width for this view, and
        // minWidth below sets a 150dp floor.
        et.layoutParams = ViewApi.LayoutParams(0, wrapContent)
        et.minWidth = 150.dp
        // In layout previews the language check is skipped, so the field keeps the EditText
        // default text size there; otherwise "zh" gets 18sp and all other values get 16sp.
        if (!et.isInEditMode) {
            et.textSize = if (language == "zh") 18f else 16f
        }
        // Removing the background and padding drops the default EditText underline and inset, so
        // the field lines up with the label and subclasses draw their own frame or line.
        et.background = null
        et.setPadding(0, 0, 0, 0)
        et.setTextColor(et.getCompatColor(R.color.color1))
        et.setHintTextColor(et.getCompatColor(R.color.color2))
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This watcher reads clearBt and errorTextView, which initialize after inputView,
                // so no text change may happen before the base constructor finishes; subclass init
                // blocks run after it. It also fires during setText, so assigning input runs the
                // pipeline twice, once from here and once from the setter.
                onInput(et.text.toString())
            }

        })
        et.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // The value is discarded; only whatever the subclass getter does when read takes
                // effect.
                getMatchInput
            }
            onFocusChange?.invoke(hasFocus)
        }
    }


    /**
     * 输入文本
     */
    var input: String
        get() = inputView.text.toString()
        set(value) {
            inputView.setText(value)
            onInput(value)
        }

    /**
     * 设置输入开关
     */
    fun setInputEnabled(enabled: Boolean) {
        inputView.isEnabled = enabled
    }

    fun isInputEnabled() = inputView.isEnabled


    /**
     * 清除按钮
     */
    protected val clearBt = AppCompatImageView(context).also { imageView ->
        addView(imageView)
        imageView.layoutParams =
            ViewApi.LayoutParams(16.dp, 16.dp).apply {
                setMargins(0, 0, 10.dp, 0)
            }
        imageView.setImageDrawable(imageView.getCompatDrawable(R.drawable.svg_clear))
        imageView.visibility = View.GONE
        imageView.setOnClickListener {
            // Goes through the input setter, so the pipeline hides the icon again and checkInput
            // sees an empty string.
            input = ""
        }
    }

    /**
     * 错误文案
     */
    protected val errorTextView = AppCompatTextView(context).also { textView ->
        addView(textView)
        // Full width with an 8dp gap above; it stays hidden until an Error state shows it.
        textView.layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(0, 8.dp, 0, 0)
        }
        textView.gravity = Gravity.START
        textView.setTextColor(textView.getCompatColor(R.color.color_FA5555))
        textView.textSize = 14f
        textView.visibility = View.GONE
    }

    /**
     * checkInput runs before the callback so listeners see the updated state, and updateLayout
     * runs last because the icon and error label may have changed visibility. Example: "" hides
     * the icon and, with the base rule, selects Ordinary.
     */
    private fun onInput(input: String) {
        clearBt.visibility = if (input.isNotEmpty()) View.VISIBLE else View.GONE
        checkInput(input)
        onInput?.invoke(input)
        updateLayout()
    }

    /**
     * The base rule never produces Error: it hides the error label, then maps "" to Ordinary and
     * any other text, such as "a", to Highlight.
     */
    open fun checkInput(input: String) {
        errorTextView.visibility = View.GONE
        onUIStateChange(if (input.isEmpty()) State.Ordinary else State.Highlight)
    }

    /**
     * 正常
     * 焦点高亮
     * 输入有误 并提示
     */
    abstract fun onUIStateChange(state: State)

    /**
     * Ordinary and Highlight are singletons; Error is a class, so each error carries its own
     * message text.
     */
    sealed interface State {
        /**
         * 正常
         */
        object Ordinary : State

        /**
         * 高亮
         */
        object Highlight : State

        /**
         * 错误状态
         * @param error 错误描述
         */
        class Error(val error: String) : State
    }


    fun setPreText(pre: String) {
        preTextView.text = pre
    }

    /**
     * Only the label is placed, at the group's top-start corner; subclasses call super and then
     * position the remaining children relative to it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        preTextView.layout(preTextView.startToStartOf(this), preTextView.topToTopOf(this))
    }

}

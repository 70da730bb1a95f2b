/*
 * Adds an optional email field, a biometric opt-in row and a tip to the code-login form, placed
 * between the code input and the agreement and login views. Typing '@' at the end of the email
 * text pops up common domains, and choosing one appends it. Visibility drives the rest: a hidden
 * email line skips validation and yields null, and hidden biometric rows move the agreement views
 * up and make shouldBio false.
 */
package com.valsalix.credit.ui.login.register

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.isEmail
import com.valsalix.credit.widget.InputEmailLine
import com.valsalix.credit.widget.SwitchButton
import com.valsalix.credit.widget.ViewApi

class CodeRegisterGroup(context: Context, attributeSet: AttributeSet? = null) :
    CodeLoginGroup(context, attributeSet) {

    //邮箱常用后缀推荐
    private val commonEmailDomains = listOf(
        "@gmail.com",
        "@outlook.com",
        "@yahoo.com",
        "@yahoo.com.hk",
        "@icloud.com"
    )

    /**
     * Shown only when AppConfig.showEmail is on; its visibility is what getInputEmail and
     * subclassLoginEnable test.
     */
    internal val emailLine: InputEmailLine = InputEmailLine(context).apply {
        this@CodeRegisterGroup.addView(this)
        ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(0, 15.dp, 0, 0)
            layoutParams = this
        }
        visibility = if (AppConfig.showEmail) View.VISIBLE else View.GONE

        // Runs only on later input, so suggestView, declared further down, exists by then. The
        // suggestions show only while the text ends in '@': 'tom@' shows them, 'tom@g' hides them.
        onInput = {
            loginEnable()
            suggestView.visibility = if (it.lastOrNull() == '@') VISIBLE else GONE
        }
        preTextView.setTextColor(getCompatColor(R.color.color1))
    }

    private val textEnableView = AppCompatTextView(context).apply {
        addView(this)
        ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(16.dp, 15.dp, 0, 0)
            layoutParams = this
        }
        textSize = 15F
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.biometric)
        styleBold()
        // isInEditMode skips the device check in the layout preview, leaving the view visible
        // there.
        if (!isInEditMode) {
            visibility = if (context.isSupportBiometric()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private val switchButton = SwitchButton(context).apply {
        addView(this)
        ViewApi.LayoutParams(33.5f.dp, 18.dp).apply {
            setMargins(0, 0, 16.dp, 0)
            layoutParams = this
        }

        // On capable devices the switch starts on, so shouldBio is true unless the user turns it
        // off.
        if (!isInEditMode) {
            if (context.isSupportBiometric()) {
                isChecked = true
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    }

    private val tipView = AppCompatTextView(context).apply {
        addView(this)
        ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(16.dp, 10.dp, 16.dp, 0)
            layoutParams = this
        }
        textSize = 14F
        if (!isInEditMode) {
            visibility = if(context.isSupportBiometric()){
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        text = getString(R.string.biometric_tip)
        setTextColor(getCompatColor(R.color.color1))
    }


    //推荐域名
    private val suggestView = RecyclerView(context).apply {
        // Added last, so it is drawn above the email line it overlaps in onLayout.
        this@CodeRegisterGroup.addView(this)
        setBackgroundResource(R.drawable.bg_shape_16_4)
        setPadding(0, 5.dp, 0, 5.dp)
        ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 0, 0, 5.dp)
            layoutParams = this
        }
        visibility = View.GONE

        setOnClickListener {
            visibility = View.GONE
        }

        linear().divider {
            setDivider(1.dp)
            setColor(getCompatColor(R.color.color30))
        }.setup {
            addType<String> { R.layout.item_simple_text3 }
            onBind {
                val textView = findView<TextView>(R.id.text)
                textView.text = getModel<CharSequence>()
            }
            onClick(R.id.text) {
                selectSuggest(getModel<String>().replace("@", ""))
                this@apply.visibility = View.GONE
            }
        }.models = commonEmailDomains
    }

    /**
     * 自动补全邮箱
     * [domain] 不包含@
     */
    fun selectSuggest(domain: String) {
        val fullEmail = emailLine.inputView.text.toString() + domain
        emailLine.inputView.setText(fullEmail)
        try {
            // The cursor moves to the end only while the field has focus.
            if (emailLine.inputView.hasFocus()) {
                emailLine.inputView.setSelection(fullEmail.length)
            }
        } catch (th: Throwable) {
            //忽略设置光标位置时的异常
        }
    }

    /**
     * Null when the email line is hidden, otherwise whatever getMatchInput gives.
     */
    fun getInputEmail(): String? =
        emailLine.takeIf { it.isVisible }?.getMatchInput

    /**
     * A hidden switch never counts, even if it is checked.
     */
    val shouldBio: Boolean
        get() = switchButton.isChecked && switchButton.isVisible

    /**
     * 设备是否支持生物识别
     */
    fun supportBiometric(value: Boolean) {
        // Overrides the visibility chosen at construction; true also turns the switch on and false
        // turns it off, so shouldBio follows value.
        textEnableView.isVisible = value
        switchButton.isVisible = value
        switchButton.isChecked = value
        tipView.isVisible = value
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(phoneGroup) {
            layout(startToStartOf(this@CodeRegisterGroup), topToTopOf(this@CodeRegisterGroup))
        }
        with(codeGroup) {
            layout(startToStartOf(this@CodeRegisterGroup), topToBottomOf(this@CodeRegisterGroup.phoneGroup))
        }
        with(emailLine) {
            layout(startToStartOf(this@CodeRegisterGroup), topToBottomOf(this@CodeRegisterGroup.codeGroup))
        }
        // Its bottom sits on the email line's bottom, so the list overlaps the email row instead
        // of pushing other views down.
        suggestView.layout(suggestView.horizontalCenterOfView(this), suggestView.bottomToBottomOf(emailLine))

        //生物识别开关
        textEnableView.layout(textEnableView.startToStartOf(this@CodeRegisterGroup),
            textEnableView.topToBottomOf(emailLine))
        switchButton.layout(switchButton.endToEndOf(this@CodeRegisterGroup),
            switchButton.topToTopOf(textEnableView))
        tipView.layout(tipView.startToStartOf(this@CodeRegisterGroup),
            tipView.topToBottomOf(textEnableView))

        // With the tip hidden, the agreement views sit right under the email line, closing the gap
        // left by the biometric rows.
        readCheckView.layout(readCheckView.startToStartOf(this@CodeRegisterGroup),
            readCheckView.topToBottomOf(if(tipView.isVisible) tipView else emailLine))
        readView.layout(readView.startToStartOf(this),
            readView.topToBottomOf( if(tipView.isVisible) tipView else emailLine))
        loginButton.layout(loginButton.startToStartOf(this),
            loginButton.topToBottomOf(readView))

    }

    /**
     * The switch shares the label's row and the suggestion list overlaps the email line, so
     * neither is counted.
     */
    override fun subclassHeight(): Int {
        var height = emailLine.measuredHeightWithMargins
        height += textEnableView.measuredHeightWithMargins
        height += tipView.measuredHeightWithMargins

        return height
    }


    /**
     * A hidden email line never blocks login; a shown one needs text that passes isEmail.
     */
    override fun subclassLoginEnable(): Boolean {
        return if (emailLine.isVisible) emailLine.input.isEmail() else true
    }

}

/*
 * Bottom popup for editing the h5 address. The text field starts with AppRepository.h5Url, and the
 * spinner offers the stored address plus a fixed one. Picking a spinner entry copies it into the
 * field. Confirming closes the popup, saves the field text as the new h5Url, and navigates to the
 * web screen with that URL.
 */
package com.valsalix.credit.ui.config

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.lxj.xpopup.core.BottomPopupView
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class CustomEditDialog(context: Context) :
    BottomPopupView(context) {

    /**
     * The list is built once, when the popup is constructed. A non-empty stored URL comes first,
     * so the spinner's initial position-0 selection, which Spinner usually reports, puts the
     * stored URL back into the field. Otherwise the fixed address replaces it.
     */
    private val localIps =
        mutableListOf<String>().apply {
            AppRepository.h5Url?.takeIf { it.isNotEmpty() }?.let { add(it) }
            add("http://203.0.113.10:3300/")
        }

    override fun getImplLayoutId() = R.layout.dialog_input

    override fun onCreate() {
        super.onCreate()
        val et = findViewById<EditText>(R.id.et_code)
        et.setText(AppRepository.h5Url)
        // 找到SendButton控件
        val sendButton = findViewById<View>(R.id.bt_finish)

        // 设置点击监听器
        sendButton.setOnClickListener {

            dismiss()
            val newUrl = et.text.toString()
            // Whatever is typed, an empty string included, is stored and passed to the navigation
            // unchanged.
            AppRepository.h5Url = newUrl
            NavManager.navigate(MobileNavigationDirections.actionToWeb(newUrl))
        }

        val spinner = findViewById<Spinner>(R.id.spinner)

       // 创建一个适配器来填充下拉列表
        val adapter = ArrayAdapter(
            spinner.context,
            android.R.layout.simple_spinner_item,
            localIps
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The adapter holds only String entries, so the cast matches its contents.
                val selectedIp = parent.getItemAtPosition(position) as String
                et.setText(selectedIp)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
               // 不执行任何操作
            }
        }

    }

}

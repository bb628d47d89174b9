/*
 * Shows a centred confirmation popup that asks whether to exit, using a two-button layout. Its
 * buttons are wired in onCreate. Cancel only dismisses the popup. Confirm calls the stored
 * OnXPopListener, then dismisses.
 */
package com.dratenia.jianzhi.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.interfaces.OnXPopListener

@SuppressLint("ViewConstructor")
open class CommonPopup(
    context: Context
) : CenterPopupView(context) {
    private var listener: OnXPopListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_two_button
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        val tvContent: TextView = findViewById(R.id.tv_content)
        tvContent.text = "确定要退出吗？"
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            // The listener runs before dismiss; with no listener set, confirm behaves like cancel.
            listener?.onSetClick()
            dismiss()
        }

    }

    fun getListener(): OnXPopListener? {
        return listener
    }

    fun setListener(listener: OnXPopListener?) {
        this.listener = listener
    }

    /**
     * Writes the same field as setListener, but does not accept null.
     */
    fun setClickListener(listener: OnXPopListener) {
        this.listener = listener
    }
}

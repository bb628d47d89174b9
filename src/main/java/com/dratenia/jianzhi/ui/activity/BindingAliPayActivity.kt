/*
 * Lets the user bind a payout account: the user enters a real name and an Alipay account and ticks
 * a confirmation box, then RequestViewModel.paytypeBean sends these with the stored token. The
 * loading indicator starts before the request. It is hidden either in setData, when mPaytypeBean
 * delivers the result, or in nextError, when errMsg delivers a message. On success the returned
 * account is saved locally and the screen closes.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel

@Route(path = "/integral_wall/BindingAliPayActivity")
class BindingAliPayActivity : BaseVMActivity<RequestViewModel>() {
    override fun providerVMClass(): Class<RequestViewModel>? = RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_binding_ali_pay

    override fun initBar() {
        mImmersionBar!!
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.blue)
                .keyboardEnable(true)
                .init()
    }

    /**
     * A new mutable map is assigned to the inherited map field here. getWithDrawData clears it
     * before each fill, so a retry carries no leftover keys.
     */
    override fun initData() {
        map = mutableMapOf<String, String>()
    }

    override fun initView() {
        findViewById<CheckBox>(R.id.im_check).setOnClickListener {
            // No extra action; the checked state is read on submit
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            getWithDrawData("1")
        }
    }

    /**
     * The success and error observers both call hideLoading, which balances the showLoading call
     * made just before the request.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.mPaytypeBean.observe( this, Observer {
            setData(it)
        })
        mViewModel.errMsg.observe( this, Observer {
            nextError(it)
        })
    }

    private fun nextError(it: String?) {
        hideLoading()
        toast(this, it!!)
    }

    /**
     * The checks run in order: name, then account, then checkbox. The first failure shows its
     * prompt and returns before showLoading, so no request is sent.
     */
    private fun getWithDrawData(type: String) {
        if (findViewById<EditText>(R.id.ed_name).text.isEmpty()) {
            toast("请输入真实姓名")
            return
        }
        if (findViewById<EditText>(R.id.ed_account).text.isEmpty()) {
            toast("请输入支付宝账号")
            return
        }
        if (!findViewById<CheckBox>(R.id.im_check).isChecked) {
            toast("请确认支付宝账号无误并勾选提示按钮")
            return
        }
        showLoading()
        map.clear()
        map["account"] = findViewById<EditText>(R.id.ed_account).text.toString()
        map["name"] = findViewById<EditText>(R.id.ed_name).text.toString()
        map["token"] = SpUtils.getInstance().getString("token")
        map["type"] = type
        mViewModel.paytypeBean(map)
    }

    private fun setData(it: CommonBean) {
        hideLoading()
        toast("绑定成功")
        // The value saved under "aliName" is the account from the server response, not the text
        // typed in the field.
        SpUtils.getInstance().put("aliName", it.account)
        finish()
    }

    /**
     * Only the top bar back item is handled. Any other view id passed here does nothing.
     */
    fun click(v: View) {
        when(v.id) {
            R.id.qmui_topbar_item_left_back ->{
                finish()
            }
        }
    }


}

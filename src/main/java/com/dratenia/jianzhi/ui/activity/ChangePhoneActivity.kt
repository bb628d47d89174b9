/*
 * Changes the user's phone number in two steps. getCode checks the number and asks
 * RequestViewModel.smsCodeBean to send a code. changePhone checks the number and code, then sends
 * them with the stored token through changedPhoneBean. Replies arrive through LiveData observers:
 * mSmsCodeBean confirms the code was sent. mChangedPhoneBean saves the returned number and closes
 * the screen. errMsg shows the error text. Both requests fill the same inherited map, which is
 * cleared before each fill, and every observer hides the loading indicator.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.view.ColdDownTextView
import com.dratenia.jianzhi.vm.RequestViewModel

@Route(path = "/mine/ChangePhoneActivity")
class ChangePhoneActivity : BaseVMActivity<RequestViewModel>() {
    /**
     * The singleton is fetched on first use, in changePhone or when the new number is saved.
     */
    private val sp : SpUtils by lazy {
        SpUtils.getInstance()
    }
    override fun getLayoutResId(): Int = R.layout.activity_change_phone

    override fun providerVMClass(): Class<RequestViewModel>? {
        return RequestViewModel::class.java
    }

    override fun initBar() {
        ARouter.getInstance().inject(this)
        val title = findViewById<TextView>(R.id.base_tv_title)
        title.text = "更换手机号"
    }

    override fun initData() {
        map = mutableMapOf<String, String>()
    }

    override fun initView() {
        findViewById<ColdDownTextView>(R.id.tv_get_code).setOnClickListener {
            getCode()
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            changePhone()
        }
    }

    override fun startObserve() {
        super.startObserve()
        // The CommonBean value is ignored. Only its arrival triggers the "sent" toast.
        mViewModel.mSmsCodeBean.observe( this, Observer<CommonBean> {
            getCodeResult()
        })
        mViewModel.mChangedPhoneBean.observe( this, Observer {
            getchangePhoneResult(it)
        })
        mViewModel.errMsg.observe( this, Observer {
            onErrorNext(it)
        })
    }

    private fun getCode() {
        if (findViewById<EditText>(R.id.ed_phone).text.isEmpty()) {
            toast("手机号不能为空~")
            return
        }
        // Only the length is checked here. For example, a 10-character entry is rejected and any
        // 11-character entry passes.
        if (findViewById<EditText>(R.id.ed_phone).text.toString().length != 11) {
            toast("请输入11位手机号~")
            return
        }
        // startWhite runs before the request goes out, so it has already run if errMsg later
        // reports a failure.
        findViewById<ColdDownTextView>(R.id.tv_get_code).startWhite()
        showLoading()
        map.clear()
        map["phone"] = findViewById<EditText>(R.id.ed_phone).text.toString()
        mViewModel.smsCodeBean(map)
    }

    private fun getCodeResult() {
        hideLoading()
        toast("验证码已发送")
    }

    /**
     * The phone checks from getCode are repeated because the field can be edited after a code was
     * requested.
     */
    private fun changePhone() {
        if (findViewById<EditText>(R.id.ed_phone).text.isEmpty()) {
            toast("手机号不能为空~")
            return
        }
        if (findViewById<EditText>(R.id.ed_phone).text.toString().length != 11) {
            toast("请输入11位手机号~")
            return
        }
        if (findViewById<EditText>(R.id.ed_code).text.isEmpty()) {
            toast("请输入验证码~")
            return
        }
        showLoading()
        map.clear()
        map["phone"] = findViewById<EditText>(R.id.ed_phone).text.toString()
        map["token"] = sp.getString("token")
        map["vcode"] = findViewById<EditText>(R.id.ed_code).text.toString()
        mViewModel.changedPhoneBean(map)
    }

    private fun getchangePhoneResult(it: String) {
        hideLoading()
        toast("手机号修改成功")
        // The number stored under "user_phone" is the string from the response, not the field's
        // text.
        sp.put("user_phone", it)
        finish()
    }

    private fun onErrorNext(it: String?) {
        hideLoading()
        toast(it!!)
    }

    /**
     * Only the top bar back item is handled. Any other view id does nothing.
     */
    fun click(v: View) {
        when(v.id) {
            R.id.qmui_topbar_item_left_back -> {
                finish()
            }
        }
    }
}

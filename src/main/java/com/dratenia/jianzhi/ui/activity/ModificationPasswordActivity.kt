/*
 * The change-password screen. The code button checks the phone and asks the view model for an SMS
 * code. The confirm button checks the phone, the code and the new password, then sends them with
 * the stored token. Both requests reuse the map made in initData and clear it first. Every answer,
 * including errMsg, hides the loading popup shown before the call. A successful change closes the
 * screen.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.activity_modification_password.*

/**
 * Changes the login password: an SMS code to the phone, then the phone, the code, the new password
 * and the stored token.
 */
@Route(path = "/mine/ModificationPasswordActivity")
class ModificationPasswordActivity : BaseVMActivity<RequestViewModel>() {

    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_modification_password

    override fun initBar() {
        base_tv_title.text = "修改密码"
    }

    override fun initData() {
        // Both click handlers clear and fill this map, so it must exist before the first click.
        map = mutableMapOf()
    }

    override fun initView() {
        tv_get_code.setOnClickListener { getCode() }
        btn_confirm.setOnClickListener { changePwd() }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.mSmsCodeBean.observe(this, Observer<CommonBean> {
            hideLoading()
            toast("验证码已发送")
        })
        mViewModel.mChangedPwdBean.observe(this, Observer<CommonBean> {
            hideLoading()
            toast("密码修改成功")
            finish()
        })
        // A refused request arrives here as the server's message rather than through mException,
        // so it too must hide the popup.
        mViewModel.errMsg.observe(this, Observer {
            hideLoading()
            toast(it)
        })
    }

    // Only the character count is checked: "1380000000" (10 characters) fails, and any 11
    // characters pass.
    private fun checkPhone(): Boolean {
        if (ed_phone.text.isEmpty()) {
            toast("手机号不能为空~")
            return false
        }
        if (ed_phone.text.toString().length != 11) {
            toast("请输入11位手机号~")
            return false
        }
        return true
    }

    private fun getCode() {
        if (!checkPhone()) return
        // The countdown starts before the request is sent, and nothing here stops it when the send
        // fails.
        tv_get_code.startWhite()
        showLoading()
        map.clear()
        map["phone"] = ed_phone.text.toString()
        mViewModel.smsCodeBean(map)
    }

    private fun changePwd() {
        if (!checkPhone()) return
        if (ed_code.text.isEmpty()) {
            toast("请输入验证码~")
            return
        }
        if (ed_psd.text.isEmpty()) {
            toast("新密码不能为空~")
            return
        }
        showLoading()
        map.clear()
        map["phone"] = ed_phone.text.toString()
        map["vcode"] = ed_code.text.toString()
        map["password"] = ed_psd.text.toString()
        map["token"] = SpUtils.getInstance().getString("token")
        mViewModel.changedPwdBean(map)
    }

    // Only the back arrow's id is handled; clicks on any other view are ignored.
    fun click(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }
}

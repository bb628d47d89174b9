/*
 * Registers a new user with a phone number, a password and an SMS verification code. initData
 * wires the code and register buttons to getCode and register. Those validate the fields, fill the
 * shared map and call RequestViewModel. startObserve routes the view model's mSmsCodeBean,
 * mRegisterBean and errMsg results back to getCodeResult, registerResult and onErrorNext, each of
 * which hides the loading indicator the request showed. On success the token and user fields go to
 * SpUtils and ConstantUtils, and the login screens are closed, while initView builds the agreement
 * line whose tail opens the user agreement.
 */
package com.dratenia.jianzhi.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.base.AppManager
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.LoginBean
import com.dratenia.jianzhi.util.ChannelUtil
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.view.ColdDownTextView
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.activity_register.*

import java.util.LinkedHashMap

@Route(path = "/app/RegisterActivity")
class RegisterActivity : BaseVMActivity<RequestViewModel>() {

    /**
     * Lazily fetched, so SpUtils.getInstance() runs only when registerResult first stores values.
     */
    private val sp: SpUtils by lazy { SpUtils.getInstance() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_register
    }

    override fun providerVMClass(): Class<RequestViewModel> {
        return RequestViewModel::class.java
    }

    override fun initBar() {
        ARouter.getInstance().inject(this)
        val tv_title = findViewById<TextView>(R.id.base_tv_title)
        tv_title.text="注册"
    }

    override fun initData() {
        // Gives the base class a fresh map; getCode and register both reuse it and clear it before
        // each request so entries from one request are not sent with the other.
        setMap(LinkedHashMap())
        //获取验证码
        findViewById<ColdDownTextView>(R.id.tv_getyzm).setOnClickListener{
            getCode()
        }
        //注册
        findViewById<Button>(R.id.btn_register).setOnClickListener {
            register()
        }
    }


    override fun startObserve() {
        super.startObserve()
        mViewModel.run {
            mRegisterBean.observe(this@RegisterActivity) {
                registerResult(it)
            }
        }
        mViewModel.run {
            // The emitted value is ignored; any emission is treated as a sent code.
            mSmsCodeBean.observe(this@RegisterActivity) {
                getCodeResult()
            }
        }
        // Every failure reported through errMsg ends the loading state and shows the message.
        mViewModel.errMsg.observe(this) {
            onErrorNext(it)
        }
    }

    private fun getCode(){
        if(ed_phone.text.isEmpty()){
            toast("手机号不能为空~")
            return
        }
        // Only the length is checked: an 11-character entry passes, a 10- or 12-character one
        // stops here with a toast.
        if(ed_phone.text.toString().length!=11){
            toast("请输入11位手机号~")
            return
        }
        // tv_getyzm.start() is called only after both phone checks pass and before the request is
        // sent.
        tv_getyzm.start()
        showLoading()
        map.clear()
        map["phone"]=ed_phone.text.toString()
        mViewModel.smsCodeBean(map)
    }

    /**
     * 获取验证码结果
     */
    private fun getCodeResult(){
        hideLoading()
        toast("验证码已发送")
    }

    /**
     * 注册
     */
    private fun register(){
        // Checks run in the order phone, length, password, code; the first failure shows its toast
        // and returns before any loading indicator appears.
        if(ed_phone.text.isEmpty()){
            toast("手机号不能为空~")
            return
        }
        if(ed_phone.text.toString().length!=11){
            toast("请输入11位手机号~")
            return
        }
        if(ed_psd.text.toString().isEmpty()){
            toast("密码不能为空~")
            return
        }
        if(ed_yzm.text.toString().isEmpty()){
            toast("验证码不能为空~")
            return
        }

        showLoading()
        // Clearing first drops the phone-only entry left by getCode; all five fields are then sent
        // together.
        map.clear()
        map["channel"]= ChannelUtil.getChannel()
        map["deviceId"]="1"
        map["password"] = ed_psd.text.toString()
        map["phone"] = ed_phone.text.toString()
        map["vcode"] = ed_yzm.text.toString()
        mViewModel.registerBean(map)
    }

    /**
     * 注册结果
     */
    private fun registerResult(it: LoginBean){
        hideLoading()
        toast("注册成功")
        // The user id is kept as the user name both in memory via ConstantUtils and under the
        // user_name key in SpUtils.
        ConstantUtils.userName = it.userId
        ConstantUtils.userPhone = it.phone
        this.sp.put("token",it.token)
        this.sp.put("user_name",it.userId)
        this.sp.put("user_phone",it.phone)
        AppManager.finishActivity(LoginActivity::class.java)
        AppManager.finishActivity(Login2Activity::class.java)
        finish()
    }

    private fun onErrorNext(it: String?){
        hideLoading()
        toast(it!!)
    }

    override fun initView() {
        val tv_rule = findViewById<TextView>(R.id.tv_rule)
        //注册提示和颜色
        tv_rule.text = clickableSpan
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the agreement link would not respond.
        tv_rule.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Built anew on each read. The prefix 注册登录即代表同意 is 9 characters, so both spans run from index
     * 9 to the end (17) and cover only 《用户注册协议》.
     */
    private val clickableSpan: SpannableString
        get() {
            val ruleClickListener = View.OnClickListener {
                val bundle = Bundle()
                // The bundle carries the agreement address under url and the page title under
                // titles.
                bundle.putString("url", Api.userRuleUrl)
                bundle.putString("titles", "用户注册协议")
                RouterJump.goJump("/app/WebViewActivity", bundle)
            }
            val spannableString =
                SpannableString("注册登录即代表同意《用户注册协议》")
            val ends = spannableString.length

            spannableString.setSpan(
                Clickable(ruleClickListener),
                9,
                ends,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#166FFF")),
                9,
                ends,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan; updateDrawState keeps the default link
     * drawing but turns the underline off, so only the ForegroundColorSpan colour marks the link.
     */
    class Clickable(// 自定义 click 接口
        var mListener: View.OnClickListener
    ) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

    }

    /**
     * Handles only the iv_back id, which closes the screen; other ids are ignored.
     */
    fun click(v: View){
        when(v.id){
            R.id.iv_back -> finish()
        }
    }
}

/*
 * A verification-code login screen. Before it asks RequestViewModel for an SMS code or a login, it
 * checks that the phone field holds exactly 11 characters. Both requests go through the same
 * cleared and refilled map. The results arrive on LiveData subscribed in startObserve. A
 * successful login stores the token and user fields in SpUtils and ConstantUtils and then closes
 * the screen. The screen also links to registration, to password login and to the user agreement,
 * which opens in the web view route with a url and a title.
 */
package com.dratenia.jianzhi.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.LoginBean
import com.dratenia.jianzhi.util.ChannelUtil
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.activity_login2.*

  /**
 * 登录注册2
 */
@Route(path = "/app/Login2Activity")
class Login2Activity : BaseVMActivity<RequestViewModel>() {

    // Created on first use, which happens in loginSul after a successful login.
    private val sp by lazy { SpUtils.getInstance() }


    override fun providerVMClass(): Class<RequestViewModel>?=RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_login2

    override fun initBar() {
        ARouter.getInstance().inject(this)
        base_tv_title.text="验证码登录"
    }

    override fun initData() {
        setMap(LinkedHashMap())
    }

    override fun initView() {

        tv_register.setOnClickListener {
            RouterJump.goJump("/app/RegisterActivity")
        }
        
        tv_psd.setOnClickListener { 
            // finish() takes this screen off the back stack, so pressing back from password login
            // does not come back here.
            RouterJump.goJump("/app/LoginActivity")
            finish()
        }
        
        tv_getyzm.setOnClickListener { 
            getCode()
        }

        btn_login.setOnClickListener {
            loginCode()
        }
        tv_rule.text=getClickableSpan()
        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        tv_rule.movementMethod= LinkMovementMethod.getInstance()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.mLoginBean.observe(this, Observer { loginSul(it) })
        // The value itself is ignored: any emission counts as the code having been sent.
        mViewModel.mSmsCodeBean.observe(this, Observer { getCodeResult() })
        mViewModel.errMsg.observe(this, Observer { onErrorNext(it) })
    }

    private fun onErrorNext(it: String?) {
        hideLoading()
        toast(it!!)
    }
    /**
     * 获取验证码
     */
    private fun getCode() {
        if (ed_phone.text.isNullOrEmpty()) {
            toast("手机号不能为空~")
            return
        }
        // Only the length is checked. For example, 10 or 12 characters are rejected with a toast
        // and no request goes out.
        if (ed_phone.text.toString().length != 11) {
            toast("请输入11位手机号~")
            return
        }
        // The countdown starts as soon as the input passes, before the view model reports a
        // result.
        tv_getyzm.start()//倒计时
        showLoading()
        // getCode and loginCode share this map, so it is cleared to drop the keys from the
        // previous request.
        getMap().clear()
        getMap()["phone"] = ed_phone.text.toString()
        mViewModel.smsCodeBean(getMap())
    }
    private fun getCodeResult() {
        hideLoading()
        toast("验证码已发送")
    }
    /**
     * 验证码登录
     */
    private fun loginCode() {
        if (ed_phone.text.isNullOrEmpty()) {
            toast("手机号不能为空~")
            return
        }
        if (ed_phone.text.toString().length != 11) {
            toast("请输入11位手机号~")
            return
        }
        if (ed_yzm.text.toString().isEmpty()) {
            toast("验证码不能为空~")
            return
        }
        showLoading()
        getMap().clear()
        // These are the code-login fields: loginType "2" marks code login, pwd is sent empty and
        // vcode carries the code the user typed.
        getMap()["channel"] = ChannelUtil.getChannel()
        getMap()["deviceId"] = "1"
        getMap()["get_token"] = "1"
        getMap()["loginType"] = "2" // 验证码登录为2
        getMap()["phone"] = ed_phone.text.toString()//手机号
        getMap()["pwd"] = ""//密码
        getMap()["vcode"] = ed_yzm.text.toString()//验证码
        mViewModel.loginBean(getMap())
    }
    private fun loginSul(it: LoginBean?) {
        hideLoading()
        // A null LoginBean only hides the loading indicator. Nothing is stored and the screen
        // stays open.
        if (it != null) {
            toast("登录成功")
            // ConstantUtils keeps the user fields for the running process, while SpUtils keeps the
            // token and the same fields between launches.
            ConstantUtils.userName=it.userId
            ConstantUtils.userPhone=it.phone
            sp.put("token",it.token)
            sp.put("user_name",it.userId)
            sp.put("user_phone",it.phone)
            finish()
        }
    }

    private fun getClickableSpan(): SpannableString {
        val span = Clickable(View.OnClickListener {
            RouterJump.goJump("/app/WebViewActivity", Bundle().apply {
                putString("url", Api.userRuleUrl)
                putString("titles", "用户注册协议")
            })
        })
        // The text has 9 characters before "《", so the range 9..length, which is 9..17, covers
        // exactly "《用户注册协议》".
        val spannableString = SpannableString("注册登录即代表同意《用户注册协议》")
        val length = spannableString.length
        // The click span and the color span use the same range, so the whole linked part is
        // tappable and shown in blue.
        spannableString.setSpan(span, 9, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        val foregroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#166FFF"))
        spannableString.setSpan(foregroundColorSpan, 9, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    // Forwards span taps to the wrapped listener and turns the underline off while keeping the
    // span's color.
    class Clickable(var mListener: View.OnClickListener) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false//去除样式下面的线
        }
    }

     fun click(v: View) {
         // Only im_login_fh is handled, and it closes the screen. Any other view id does nothing.
         when (v.id) {
             R.id.im_login_fh -> finish()
         }
     }

}

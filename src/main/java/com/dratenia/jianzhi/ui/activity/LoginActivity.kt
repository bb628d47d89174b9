/*
 * Runs the password sign-in screen. It checks the phone and password fields, packs them with fixed
 * flags into a request map and passes it to the RequestViewModel. It then reacts to the LiveData
 * it observes. A login result hides loading, caches the user id and phone in ConstantUtils, saves
 * the token, id and phone through SpUtils, and closes the screen. An error message hides loading
 * and is shown as a toast, and the agreement line under the form is a styled span that opens a web
 * page.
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
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.Utils
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.LoginBean
import com.dratenia.jianzhi.util.ChannelUtil
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.activity_login.*

/**
Describe:   密码登陆界面
 */
@Route(path = "/app/LoginActivity")
class LoginActivity : BaseVMActivity<RequestViewModel>() {
    // sp
    private val sp by lazy { SpUtils.getInstance() }
    /**
     * 初始化ViewModel
     */
    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    /**
     * 观察登录结果和错误信息
     */
    override fun startObserve() {
        super.startObserve()
        // Each LoginBean emitted after a request completes sign-in through loginSul, while
        // failures arrive separately on errMsg.
        mViewModel.mLoginBean.observe(this, Observer {
            loginSul(it)
        })
        mViewModel.errMsg.observe(this, Observer {
            onErrorNext(it)
        })
    }

    /**
     * 返回layout的id
     */
    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun initBar() {
        // Lets ARouter inject any routed arguments into this activity before the title is set.
        ARouter.getInstance().inject(this)
        base_tv_title.text = "密码登录"
    }

    override fun initData() {
        // Creates the map that login() reuses, so it must exist before the login button can be
        // pressed.
        map = mutableMapOf()
    }

    override fun initView() {
        tv_yzm.setOnClickListener {
            // Switching to the code-login screen finishes this one, while opening registration
            // leaves it on the back stack.
            RouterJump.goJump("/app/Login2Activity")
            finish()
        }
        tv_register.setOnClickListener {
            RouterJump.goJump("/app/RegisterActivity")
        }
        btn_login.setOnClickListener {
            login()
        }
        tv_rule.text = getClickableSpan()
        // LinkMovementMethod is what lets the ClickableSpan inside tv_rule receive taps; without
        // it the text is drawn but does not respond.
        tv_rule.movementMethod = LinkMovementMethod.getInstance()
    }


    private fun onErrorNext(it: String?) {
        hideLoading()
        // Any error ends the loading state before its message is shown.
        toast(it!!)
    }

    // 登录
    private fun login() {
        // Checks run in order and stop at the first failure: empty phone, then a length other than
        // 11 (a 10-digit entry is rejected), then empty password; none of them checks that the
        // phone is all digits.
        if (ed_phone.text.isEmpty()) {
            toast("手机号不能为空~")
            return
        }
        if (ed_phone.text.toString().length != 11) {
            toast("请输入11位手机号~")
            return
        }
        if (ed_psd.text.toString().isEmpty()) {
            toast("密码不能为空~")
            return
        }

        // The map is cleared first so keys from an earlier attempt never carry over; deviceId,
        // get_token and loginType are sent as fixed values and vcode is sent empty.
        map.clear()
        map.put("channel", ChannelUtil.getChannel())
        map.put("deviceId", "1")
        map.put("get_token", "1")
        map.put("loginType", "1")
        map.put("phone", ed_phone.text.toString())
        map.put("pwd", ed_psd.text.toString())
        map.put("vcode", "")
        // The result comes back through the observers registered in startObserve, not as a return
        // value.
        mViewModel.loginBean(map)
    }

    // 登录成功的数据
    private fun loginSul(it: LoginBean) {
        hideLoading()
        toast("登录成功")
        // Closes the keyboard attached to the password field before the screen finishes.
        ed_psd.let { Utils.closeKeyBord(it, this) }
        // The in-memory copy lets screens such as MineSettingActivity treat a non-empty userName
        // as signed in, and the sp copies survive restarts.
        ConstantUtils.userName = it.userId
        ConstantUtils.userPhone = it.phone
        sp.put("token", it.token)
        sp.put("user_name", it.userId)
        sp.put("user_phone", it.phone)
        finish()
    }

    private fun getClickableSpan(): SpannableString {
        val listener = View.OnClickListener {
            val bund = Bundle()
            bund.putString("url", Api.userRuleUrl)
            bund.putString("titles", "用户注册协议")
            RouterJump.goJump("/app/WebViewActivity", bund)
        }
        // The text before the title is 9 characters and the whole string is 17, so spans from 9 to
        // nn cover only the bracketed agreement title.
        val spannableString = SpannableString("注册登录即代表同意《用户注册协议》")
        val nn = spannableString.length
        //设置点击位置及点击处理事件
        spannableString.setSpan(Clickable(listener), 9, nn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置显示文本的颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#166FFF")),
            9,
            nn,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    // Adapts a plain OnClickListener to a ClickableSpan so that a tap on the span is forwarded to
    // it.
    class Clickable(// 自定义内部类实现我们竟然调用的系统借口以及onClick点击处理事件
        var mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super runs first and applies the link styling, then the underline is switched off;
            // in the reverse order super would turn it back on.
            super.updateDrawState(ds)
            //  去掉下划线
            ds.isUnderlineText = false
        }
    }

    //点击事件
    fun click(v: View) {
        // Only the back icon id finishes the screen, and other ids fall through with no effect.
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }
}

/*
 * The Mine tab. onResume picks the display. With no user name, it resets the texts and forgets the
 * last account. Otherwise it shows the stored phone and asks the view model for a refresh with the
 * stored token. When mRefreshBean answers, setData fills in the balance and the Alipay account. It
 * also keeps the answer in bean, so the withdraw row can pass the money and account on.
 */
package com.dratenia.jianzhi.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的: the phone, balance and Alipay account of the logged-in user, and the rows to settings,
 * withdrawal and the web pages.
 */
@Route(path = "/mine/MineFragment")
class MineFragment : BaseVMFragment<RequestViewModel>() {

    // Null before the first refresh answer and again after logout; the withdraw bundle then
    // carries null for both values.
    private var bean: CommonBean? = null

    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_mine

    // Empty, because loading happens in onResume, so the account is asked for again on every
    // return to the tab.
    override fun lazyLoad() {
    }

    override fun initView() {
        tv_phone.setOnClickListener {
            // A tap by a logged-in user does nothing.
            if (ConstantUtils.userName.isEmpty()) {
                RouterJump.goJump("/app/LoginActivity")
            }
        }
        tv_setting.setOnClickListener { RouterJump.goJump("/mine/MineSettingActivity") }
        tv_withdraw.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("money2", bean?.money)
            bundle.putString("aliName2", bean?.alipay)
            RouterJump.goJump("/integral_wall/WithDrawActivity", bundle)
        }
        tv_resume.setOnClickListener { openWeb(Api.jianLiUrl, "我的简历") }
        tv_service.setOnClickListener { openWeb(Api.serviceUrl, "联系客服") }
        tv_privacy.setOnClickListener { openWeb(Api.privacyRuleUrl, "隐私协议") }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.mRefreshBean.observe(this, Observer { setData(it) })
        // The refresh shows no loading popup, so an error only needs a toast.
        mViewModel.errMsg.observe(this, Observer { toast(requireContext(), it) })
    }

    override fun onResume() {
        super.onResume()
        if (ConstantUtils.userName.isEmpty()) {
            bean = null
            tv_phone.text = "未登录，点击登录"
            tv_money.text = "0.00"
            tv_alipay.text = "未绑定"
        } else {
            tv_phone.text = SpUtils.getInstance().getString("user_phone")
            // A new map on each resume, holding only the token.
            map = mutableMapOf("token" to SpUtils.getInstance().getString("token"))
            mViewModel.refreshBean(map)
        }
    }

    private fun setData(it: CommonBean) {
        bean = it
        tv_money.text = it.money
        // An empty account shows 未绑定, the same text as the logged-out state.
        tv_alipay.text = if (it.alipay.isEmpty()) "未绑定" else it.alipay
    }

    private fun openWeb(url: String, title: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        // The key is "titles", the extra WebViewActivity reads for its title bar.
        bundle.putString("titles", title)
        RouterJump.goJump("/app/WebViewActivity", bundle)
    }
}

/*
 * A settings screen whose three actions depend on whether ConstantUtils.userName is non-empty. A
 * signed-in user can open the change-phone or reset-password screens, or confirm logout through a
 * CommonPopup, and otherwise each action only shows a toast. The popup reports confirmation
 * through onSetClick, which wipes SpUtils storage, empties userName and closes the screen.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.dratenia.common_base.base.BaseActivity
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.interfaces.OnXPopListener
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.view.CommonPopup
import kotlinx.android.synthetic.main.activity_mine_setting.*

@Route(path = "/mine/MineSettingActivity")
class MineSettingActivity : BaseActivity(), OnXPopListener {
    // Built lazily once and reused each time the logout button shows it.
    private val popwindow by lazy { CommonPopup(this) }
    private var name = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_setting
    }

    override fun initData() {

    }

    override fun initBar() {
        ARouter.getInstance().inject(this)
        base_tv_title.text = "设置"
    }

    override fun initView() {
        popwindow.setClickListener(this)
        // Read once when the view is built, so a sign-in or sign-out elsewhere is not seen until
        // this screen is recreated.
        name = ConstantUtils.userName
        re_change_phone.setOnClickListener {
            if (name.isNotEmpty()) {
                RouterJump.goJump("/mine/ChangePhoneActivity")
            }else{
                toast(this, "您需要登录之后才能更换手机号")
            }
        }
        tv_modification_psd.setOnClickListener {
            if (name.isNotEmpty()) {
                RouterJump.goJump("/mine/ModificationPasswordActivity")
            }else{
                toast(this, "您需要登录之后才能重置密码")
            }
        }
        btn_exit.setOnClickListener {
            if (name.isNotEmpty()) {
                val popupView = XPopup.Builder(this)
                    .autoFocusEditText(false)
                    .asCustom(popwindow)
                popupView.show()
            }else{
                toast(this, "您还未登录")
            }
        }
    }

    //点击事件
    fun click(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onSetClick(data: Any?) {
        // Clearing storage removes the saved token, name and phone, and emptying userName makes
        // other screens treat the user as signed out.
        SpUtils.getInstance().clear()
        ConstantUtils.userName = ""
        finish()
    }
}

/*
 * Hosts the two-tab home screen: a tab bar and a ViewPager holding the index and mine fragments,
 * which are resolved through the router. onCreate must build mFragments before initTab, because
 * initTab hands that list to the pager adapter. Choosing any tab but position 1 while no user name
 * is known sends the user to the login route and stores the wanted position. onResume reads that
 * position back once a name exists and, for position 0, may open the integral-wall web page. The
 * device id is loaded into deviceId on create, on every resume and before each wall jump.
 */
package com.dratenia.jianzhi

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.dratenia.common_base.base.BaseActivity
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.common_base.util.log.ZLogger
import com.dratenia.jianzhi.adapter.BaseFragmentAdapter
import com.dratenia.jianzhi.ui.webView.IntegralWallWebViewActivity
import com.dratenia.jianzhi.util.AppUtils
import com.dratenia.jianzhi.util.ConstantUtil
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.util.TabEntity
import com.dratenia.jianzhi.util.TokenManager
import kotlinx.android.synthetic.main.activity_main.*

/**
 *  @描述：主页
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
    }

    private var deviceId: String? = null
    // Injects router-provided fields, then sets up the status bar; mImmersionBar is
    // force-unwrapped, so it must already be set by the base class when this runs.
    override fun initBar() {
        ARouter.getInstance().inject(this)
        mImmersionBar!!.fitsSystemWindows(true)
            .statusBarDarkFont(false, 0.2f)
            .statusBarColor(R.color.blue)
            .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
            .init()
    }

    // Empty until onResume copies ConstantUtils.userName; the tab listener and jumpIntegralWall
    // treat an empty name as logged out.
    private var name = ""
    private val mTitlesList: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragments() //加载Fragment
        initTab(savedInstanceState)//加载Tab

        saveDevice()
    }

    /**
     * 加载TAB
     * @param savedInstanceState
     */
    private fun initTab(savedInstanceState: Bundle?) {
        // mTitles, mIconSelectIds and mIconUnSelectIds are read with the same index, so all three
        // must have the same length (two).
        var index = 0
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title, mIconSelectIds[index], mIconUnSelectIds[index]))
            mTitlesList.add(title)
            index++
        }
        main_tab.setTabData(mTabEntities)
        main_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                //判断登录 如果没登录就去登录
                if (name.isEmpty() && position != 1) {
                    toast("您还未登录，请登录")
                    RouterJump.goJump("/app/LoginActivity")
                    SpUtils.getInstance().put("position", position)
                } else {
                    main_vp.currentItem = position
                    // The first tab also sets the review flag and tries to open the integral-wall
                    // page.
                    if (position == 0) {
                        SpUtils.getInstance().put("isReview", "isReview12")
                        jumpIntegralWall()
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        main_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes the pager instead of tapping a
                // tab.
                main_tab.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        main_vp.adapter =
            BaseFragmentAdapter(supportFragmentManager, mFragments, mTitlesList)
        // With only two pages, a limit of 2 keeps both fragments alive while off screen.
        main_vp.offscreenPageLimit = 2
        // Starts on the second tab (index 1).
        main_vp.currentItem = 1
        SpUtils.getInstance().put("isReview", "isReview1")
    }


    /**
     *  加载Fragment
     */
    private fun initFragments() {
        mFragments.add(RouterJump.goFragment("/index/IndexFragment"))
        mFragments.add(RouterJump.goFragment("/mine/MineFragment"))
    }

    private val mTabEntities = arrayListOf<CustomTabEntity>()
    private val mTitles = arrayOf("首页", "我的")
    private var mFragments: MutableList<Fragment> = ArrayList()
    private val mIconSelectIds = intArrayOf(
        R.mipmap.icon_shouye2,
        R.mipmap.icon_wode2
    )
    private val mIconUnSelectIds = intArrayOf(
        R.mipmap.icon_shouye,
        R.mipmap.icon_wode
    )

    // Runs after create and on every return, such as from login. When logged out, it forces tab
    // and pager to 1 and stores 1. When logged in with a stored position of 0, it shows page 0 and
    // opens the wall if ConstantUtil.integralWallBack is empty, or moves to page 1 if that value
    // is "4". Any other stored position shows page 1.
    override fun onResume() {
        super.onResume()
        saveDevice()
        name = ConstantUtils.userName
        if (name.isEmpty()) {
            main_tab.currentTab = 1
            main_vp.setCurrentItem(1)
            SpUtils.getInstance().put("position", 1)
        } else {
            val position = SpUtils.getInstance().getInt("position")
            ZLogger.e("================position", position)
            if (position == 0) {
                main_vp.setCurrentItem(position)
                SpUtils.getInstance().put("isReview", "isReview12")
                if (ConstantUtil.integralWallBack.isEmpty()) {
                    jumpIntegralWall()
                } else if (ConstantUtil.integralWallBack == "4") {
                    main_vp.setCurrentItem(1)
                }
            } else {
                main_vp.setCurrentItem(1)
            }
        }
    }

    // Does nothing unless a user name is set and ConstantUtils.reviewStatus is "0". The keycode is
    // the lower-case MD5 of the pid, device id, literal "2", user name and secret, joined in that
    // order, and the same values go out as query parameters.
    fun jumpIntegralWall() {
        saveDevice()
        val reviewStatus = SpUtils.getInstance().getString("isReview")
        ZLogger.e("================position", reviewStatus)
        if (name.isNotEmpty()&&ConstantUtils.reviewStatus=="0") {
            val s = "YOUR_PID" + deviceId + "2" + name + "YOUR_APP_SECRET"
            val keycode = FileDownloadUtils.md5(s).toLowerCase()
            ZLogger.e("==========", keycode)
            val wallUrl = "http://xq.ji7.com/" + "integrawall?ptype=" + "2" +
                    "&deviceid=" + deviceId + "&pid=" + "YOUR_PID" + "&userid=" + name + "&keycode=" + keycode + "&newversion=1#youxi"
            ZLogger.e("==============", wallUrl)
            IntegralWallWebViewActivity.start(this, wallUrl, "趣味星球")
        }
    }

    // When TokenManager holds no id, AppUtils.getDeviceId supplies one through a callback that
    // sets deviceId and stores it. Otherwise the stored id is copied into deviceId.
    private fun saveDevice() {
        if (TextUtils.isEmpty(TokenManager.getDeviceId())) {
            AppUtils.getDeviceId {
                deviceId = it
                TokenManager.saveDevice(it)
            }
        } else {
            deviceId = TokenManager.getDeviceId()
            ZLogger.e("============", deviceId!!)
        }
    }
}

/*
 * Starts ARouter, then registers every pair in routes by hand. initConfig groups the pairs by the
 * segment after the leading slash. For example, "/mine/MineSettingActivity" goes to group "mine".
 * It adds one route group per segment, whose loader writes a RouteMeta for each member, typed by
 * its class. ARouter's own arouter group is added last.
 */
package com.dratenia.jianzhi.util

import android.app.Application
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.dratenia.common_base.route.RouterPath
import com.dratenia.jianzhi.MainActivity
import com.dratenia.jianzhi.ui.activity.BindingAliPayActivity
import com.dratenia.jianzhi.ui.activity.ChangePhoneActivity
import com.dratenia.jianzhi.ui.activity.IndexDetailActivity
import com.dratenia.jianzhi.ui.activity.Login2Activity
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.ui.activity.MineSettingActivity
import com.dratenia.jianzhi.ui.activity.ModificationPasswordActivity
import com.dratenia.jianzhi.ui.activity.RegisterActivity
import com.dratenia.jianzhi.ui.activity.WithDrawActivity
import com.dratenia.jianzhi.ui.activity.WithDrawRecordActivity
import com.dratenia.jianzhi.ui.fragment.IndexFragment
import com.dratenia.jianzhi.ui.fragment.MineFragment
import com.dratenia.jianzhi.ui.webView.WebViewActivity

/**
 * Sets up ARouter with every route the app navigates to. ARouter finds generated route tables by
 * scanning the dex files, so the routes are registered here, one group per first path segment.
 */
object AppConfig {

    /**
     * Each path must start with "/" and have a segment after it. A path with no slash makes
     * split("/")[1] throw IndexOutOfBoundsException in initConfig.
     */
    private val routes = listOf(
        RouterPath.APP_MAINACTIVITY to MainActivity::class.java,
        RouterPath.APP_LOGINACTIVITY to LoginActivity::class.java,
        RouterPath.APP_LOGIN2ACTIVITY to Login2Activity::class.java,
        RouterPath.APP_REGISTERACTIVITY to RegisterActivity::class.java,
        RouterPath.APP_WEBVIEWACTIVITY to WebViewActivity::class.java,
        RouterPath.INDEX_INDEXFRAGMENT to IndexFragment::class.java,
        RouterPath.INDEX_INDEXDETAILACTIVITY to IndexDetailActivity::class.java,
        RouterPath.MINE_MINEFRAGMENT to MineFragment::class.java,
        RouterPath.MINE_MINESETTINGACTIVITY to MineSettingActivity::class.java,
        RouterPath.MINE_MINECHANGEPHONEACTIVITY to ChangePhoneActivity::class.java,
        RouterPath.MINE_MINEMODIFICATIONPASSWORDACTIVITY to ModificationPasswordActivity::class.java,
        RouterPath.JFQ_BINDINGALIPAYACTIVITY to BindingAliPayActivity::class.java,
        RouterPath.JFQ_WITHDRAWACTIVITY to WithDrawActivity::class.java,
        RouterPath.JFQ_WITHDRAWRECORDACTIVITY to WithDrawRecordActivity::class.java
    )

    fun initConfig(app: Application) {
        ARouter.init(app)
        // groupBy keeps the order in which each segment first appears, and each group's loader
        // fills the atlas only with that group's pairs.
        routes.groupBy { it.first.split("/")[1] }.forEach { (group, members) ->
            ARouter.getInstance().addRouteGroup { atlas ->
                for ((path, destination) in members) {
                    // Fragment subclasses are registered as FRAGMENT, so navigating to them
                    // returns an instance. Every other class is registered as ACTIVITY.
                    val type = if (Fragment::class.java.isAssignableFrom(destination)) RouteType.FRAGMENT else RouteType.ACTIVITY
                    // The group written into the RouteMeta is the same segment the pair was
                    // grouped under, and its path is the key of the atlas entry.
                    atlas[path] = RouteMeta.build(type, destination, path, group, null, -1, Int.MIN_VALUE)
                }
            }
        }
        // arouter-api's own group holds the service that ARouter.inject() uses.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
    }
}

/*
 * Covers start-up and the main tabs: the welcome screen's permission request and its handling of
 * denials, the login gate on the home tab, the signed offer-wall link opened in review mode, a
 * stale token forcing a new login, and the login screen when the backend cannot be reached.
 * Results are read from started intents, toasts, dialogs and the pager's current page.
 */
package com.dratenia.jianzhi

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.ViewGroup
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.ui.activity.WelcomeActivity
import com.dratenia.jianzhi.ui.webView.IntegralWallWebViewActivity
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.lxj.xpopup.core.BasePopupView
import com.dratenia.jianzhi.view.NoViewPager
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class StartTest : AppTest() {

    /**
     * The permissions the welcome screen must request, in this order.
     */
    private val perms = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * The tab layout's first child holds one view per tab; clicking the one at position switches
     * tabs, then the looper is drained.
     */
    private fun MainActivity.tapTab(position: Int) {
        (findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(position).performClick()
        idle()
    }

    private val MainActivity.page get() = findViewById<NoViewPager>(R.id.main_vp).currentItem

    @Test
    fun welcomeAsksForPermissionsAndOpensMainWhenGranted() {
        val welcome = open(WelcomeActivity::class.java)
        assertEquals(perms.toList(), shadowOf(welcome).lastRequestedPermission.requestedPermissions.toList())
        fun deny(permanently: Boolean) {
            perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, !permanently) }
            // A permanent denial is modelled by telling the package manager that no rationale
            // should be shown for any of the permissions.
            welcome.onRequestPermissionsResult(10001, perms, IntArray(3) { PackageManager.PERMISSION_DENIED })
        }
        deny(permanently = false)
        // A denial that can still be asked again shows no dialog; a permanent one does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        deny(permanently = true)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        shadowOf(app).grantPermissions(*perms)
        welcome.onRequestPermissionsResult(10001, perms, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertTrue(welcome.isFinishing)
        assertTrue(next() is MainActivity)
    }

    @Test
    fun homeTabAsksToLogInThenShowsHome() {
        val main = launch(MainActivity::class.java)
        assertEquals(1, main.get().page)
        main.get().tapTab(0)
        assertEquals("您还未登录，请登录", toast())
        assertTrue(next() is LoginActivity)
        login()
        main.comeBack()
        assertEquals(0, main.get().page)
        // Once logged in the home page shows in place and no further screen is started.
        assertNull(nextStarted())
    }

    @Test
    fun homeTabOpensTheSignedOfferWallUntilItWasLeft() {
        server.setReview("0")
        // The granted permission and a fixed ANDROID_ID make the device id in the link known:
        // dev42.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev42")
        val main = launch(MainActivity::class.java)
        waitUntil("review status") { ConstantUtils.reviewStatus == "0" }
        main.get().tapTab(0)
        assertTrue(next() is LoginActivity)
        login()
        main.comeBack()
        // Tab 0 was asked for before login, and after the return the wall is already started
        // without a further tap.
        val wall = nextStarted()!!
        val user = ConstantUtils.userName
        // The key is the lowercase MD5 of pid, device id, "2", user id and secret joined without
        // separators; the same values appear as parameters of the expected link.
        val key = FileDownloadUtils.md5("YOUR_PID" + "dev42" + "2" + user + "YOUR_APP_SECRET").toLowerCase()
        assertEquals(IntegralWallWebViewActivity::class.java.name, wall.component!!.className)
        assertEquals("http://xq.ji7.com/integrawall?ptype=2&deviceid=dev42&pid=YOUR_PID&userid=$user&keycode=$key&newversion=1#youxi",
            wall.getStringExtra("url"))
        open(IntegralWallWebViewActivity::class.java, wall).finish()
        // After the wall is left the pager stays on page 1 and nothing starts again until tab 0 is
        // tapped, which reopens the same link.
        main.comeBack()
        assertEquals(1, main.get().page)
        assertNull(nextStarted())
        main.get().tapTab(0)
        assertEquals(wall.getStringExtra("url"), nextStarted()!!.getStringExtra("url"))
    }

    @Test
    fun unknownTokenClearsStoredDataAndOpensLogin() {
        // A user id and token the backend does not know.
        ConstantUtils.userName = "10099"
        SpUtils.getInstance().put("token", "stale")
        launch(MainActivity::class.java)
        waitUntil("token cleared") { SpUtils.getInstance().getString("token").isEmpty() }
        assertTrue(next() is LoginActivity)
    }

    @Test
    fun loginWithTheBackendDownTellsTheUser() {
        // Stopped before any request, so the login call fails at the network level.
        server.stop()
        val login = open(LoginActivity::class.java)
        login.type(R.id.ed_phone, PHONE)
        login.type(R.id.ed_psd, PWD)
        login.tap(R.id.btn_login)
        waitToast("网络异常，请稍后重试")
        assertFalse(login.isFinishing)
        val decor = login.window.decorView as ViewGroup
        // No XPopup view may be left attached to the window after the failure.
        assertTrue((0 until decor.childCount).none { decor.getChildAt(it) is BasePopupView })
    }
}

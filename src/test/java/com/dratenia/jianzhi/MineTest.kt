/*
 * Covers the mine tab and the screens it leads to: logging in from the tab, the gated settings
 * screen, logging out through a confirm popup, changing phone and password with SMS codes, and
 * saving a resume through the web page's JavaScript bridge. Results are read back from SpUtils
 * preferences, ConstantUtils, the SqLite note table and the intents the screens start.
 */
package com.dratenia.jianzhi

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dratenia.common_base.api.Api
import com.dratenia.jianzhi.dataBase.LocalDataName
import com.dratenia.jianzhi.dataBase.SqLiteServer
import com.dratenia.jianzhi.ui.activity.ChangePhoneActivity
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.ui.activity.MineSettingActivity
import com.dratenia.jianzhi.ui.activity.ModificationPasswordActivity
import com.dratenia.jianzhi.ui.activity.WithDrawActivity
import com.dratenia.jianzhi.ui.webView.AndroidInterface
import com.dratenia.jianzhi.ui.webView.WebViewActivity
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.view.CommonPopup
import com.dratenia.jianzhi.view.NoViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

class MineTest : AppTest() {

    private val sp get() = SpUtils.getInstance()

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Direct children only, in index order; used to find popups attached to the window's decor
     * view and the WebView inside its container.
     */
    private fun ViewGroup.kids() = List(childCount) { getChildAt(it) }

    /**
     * Takes the next started intent, failing if there is none, and checks it targets cls; each
     * call consumes one intent, so calls must follow the order in which the screen started them.
     */
    private fun started(cls: Class<*>): Intent {
        val intent = nextStarted()!!
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    @Test
    fun mineTabLogsInAndShowsAccount() {
        val main = launch(MainActivity::class.java)
        val mine = main.get()
        // Page 1 is the mine tab, where MainActivity opens.
        assertEquals(1, mine.findViewById<NoViewPager>(R.id.main_vp).currentItem)
        assertEquals("未登录，点击登录", mine.text(R.id.tv_phone))
        mine.tap(R.id.tv_phone)
        val login = next() as LoginActivity
        // The account is created only after the login screen is up, then the user logs in through
        // that screen's own fields.
        signUp()
        login.type(R.id.ed_phone, PHONE)
        login.type(R.id.ed_psd, PWD)
        login.tap(R.id.btn_login)
        waitUntil("login") { login.isFinishing }
        main.comeBack()
        assertEquals(PHONE, mine.text(R.id.tv_phone))
        // A freshly registered user's balance as reported by the backend; it arrives
        // asynchronously after the return, hence the wait.
        waitUntil("balance") { mine.text(R.id.tv_money) == "100.00" }
        assertEquals("未绑定", mine.text(R.id.tv_alipay))
        mine.tap(R.id.tv_phone)
        assertNull(nextStarted())
        mine.tap(R.id.tv_withdraw)
        val withdraw = started(WithDrawActivity::class.java)
        assertEquals("100.00", withdraw.getStringExtra("money2"))
        // With no payment account bound, the withdraw screen gets an empty name rather than a
        // missing extra.
        assertEquals("", withdraw.getStringExtra("aliName2"))
        mine.tap(R.id.tv_setting)
        started(MineSettingActivity::class.java)
        mine.tap(R.id.tv_resume)
        assertEquals(Api.jianLiUrl, started(WebViewActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun settingsAreGatedByLogin() {
        open(MineSettingActivity::class.java).run {
            tap(R.id.re_change_phone)
            assertEquals("您需要登录之后才能更换手机号", toast())
            tap(R.id.tv_modification_psd)
            assertEquals("您需要登录之后才能重置密码", toast())
            tap(R.id.btn_exit)
            assertEquals("您还未登录", toast())
        }
        // None of the three gated taps may start a screen; each only shows its toast.
        assertNull(nextStarted())
    }

    @Test
    fun settingsLogOutAfterConfirm() {
        login()
        val settings = open(MineSettingActivity::class.java)
        settings.tap(R.id.re_change_phone)
        started(ChangePhoneActivity::class.java)
        settings.tap(R.id.tv_modification_psd)
        started(ModificationPasswordActivity::class.java)
        val decor = settings.window.decorView as ViewGroup
        // The confirm dialog is a CommonPopup attached to the decor view; this returns null once
        // it is dismissed and fails if two are showing.
        fun popup() = decor.kids().filterIsInstance<CommonPopup>().singleOrNull()
        settings.tap(R.id.btn_exit)
        popup()!!.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertNull(popup())
        assertFalse(settings.isFinishing)
        // Cancelling keeps the login: the token stays and the screen stays open.
        assertTrue(sp.getString("token").isNotEmpty())
        settings.tap(R.id.btn_exit)
        popup()!!.findViewById<TextView>(R.id.btn_ok).performClick()
        assertEquals("", sp.getString("token"))
        assertEquals("", sp.getString("user_phone"))
        assertEquals("", ConstantUtils.userName)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun changePhone() {
        login()
        val newPhone = "13900000002"
        val screen = open(ChangePhoneActivity::class.java)
        screen.type(R.id.ed_phone, newPhone)
        screen.tap(R.id.tv_get_code)
        waitToast("验证码已发送")
        // The code is sent to the new number, so it is that number's code that is read from the
        // server log.
        screen.wrongCodeThenRight(R.id.ed_code, R.id.btn_confirm, newPhone, "手机号修改成功")
        assertEquals(newPhone, sp.getString("user_phone"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun changePasswordThenLogInWithIt() {
        login()
        val screen = open(ModificationPasswordActivity::class.java)
        screen.type(R.id.ed_phone, PHONE)
        screen.tap(R.id.tv_get_code)
        waitToast("验证码已发送")
        screen.type(R.id.ed_code, code(PHONE))
        screen.type(R.id.ed_psd, "newpwd")
        screen.tap(R.id.btn_confirm)
        waitToast("密码修改成功")
        assertTrue(screen.isFinishing)
        // The new password must work on the login screen, which reports success with its toast.
        logIn(PHONE, "newpwd")
        assertEquals("登录成功", toast())
    }

    @Test
    fun resumePageSavesResumeForUser() {
        login()
        val intent = Intent(app, WebViewActivity::class.java)
            .putExtra("url", Api.jianLiUrl).putExtra("titles", "我的简历")
        val web = open(WebViewActivity::class.java, intent)
        assertEquals("我的简历", web.text(R.id.base_tv_title))
        // The page lives in a WebView that the activity places in web_container, so it is found
        // among the container's children.
        val view = web.findViewById<ViewGroup>(R.id.web_container).kids().filterIsInstance<WebView>().single()
        assertEquals(Api.jianLiUrl, shadowOf(view).lastLoadedUrl)
        val js = shadowOf(view).getJavascriptInterface("android") as AndroidInterface
        fun saved() = SqLiteServer.queryT(LocalDataName.tblNoteData, app, ConstantUtils.userName).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(c.getColumnIndexOrThrow("messageData")) }
        }
        for (resume in listOf("{\"name\":\"a\"}", "{\"name\":\"b\"}")) {
            // The bridge method is called off the main thread, as a page's JavaScript would call
            // it; join then idle lets any work it posts to the main thread run before checking.
            thread { js.getResumeData(resume) }.join()
            idle()
            // Only the latest resume is kept for the user: the second save replaces the first
            // instead of adding a row.
            assertEquals(listOf(resume), saved())
            assertTrue(web.isFinishing)
        }
    }
}

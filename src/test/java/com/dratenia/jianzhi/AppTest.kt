package com.dratenia.jianzhi

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.RecruitmentServer
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.base.AppManager
import com.dratenia.jianzhi.repository.RequestRepository
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.util.ConstantUtil
import com.dratenia.jianzhi.util.ConstantUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Each test gets a fresh LibApplication from the manifest and a fresh backend stand-in on
 * loopback, and drives the screens as a user does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    lateinit var server: RecruitmentServer

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // In debug mode LibApplication.onTerminate resets ARouter, so each test's app sets it up anew.
        ARouter.openDebug()
        server = RecruitmentServer.start(0)
        Api.baseUrl = server.baseUrl()
        ConstantUtils.userName = ""
        ConstantUtils.userPhone = ""
        ConstantUtils.reviewStatus = ""
        ConstantUtil.integralWallBack = ""
    }

    @After
    fun stopBackend() {
        server.stop()
        AppManager.finishAllActivity()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitToast(text: String) = waitUntil("toast $text, last was ${toast()}") { toast() == text }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T = launch(cls, intent).get()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The user comes back to this screen from the one it opened. */
    fun ActivityController<*>.comeBack() {
        pause().stop().restart().start().resume()
        idle()
    }

    /** Opens the activity that the app started last, as the system would. */
    fun next(): Activity {
        idle()
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity was started")
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    fun code(phone: String) = server.log().last { it.startsWith("SMS code for $phone:") }.substringAfterLast(' ')

    /** A wrong SMS code is refused and the screen stays open; the right one gives [done]. */
    fun Activity.wrongCodeThenRight(field: Int, button: Int, phone: String, done: String) {
        type(field, "x" + code(phone))
        tap(button)
        waitToast("验证码错误")
        assertFalse(isFinishing)
        type(field, code(phone))
        tap(button)
        waitToast(done)
    }

    /** Signs a user up through the app's own repository, as the register screen would. */
    fun signUp(phone: String = PHONE, pwd: String = PWD) = runBlocking {
        val repository = RequestRepository()
        repository.postSmsCode(mapOf("phone" to phone))
        repository.postRegister(mapOf("phone" to phone, "password" to pwd, "vcode" to code(phone))).data!!
    }

    /** Signs up and logs in through the password screen. */
    fun login(phone: String = PHONE, pwd: String = PWD) {
        signUp(phone, pwd)
        logIn(phone, pwd)
    }

    /** Logs in through the password screen. */
    fun logIn(phone: String, pwd: String) {
        val login = open(LoginActivity::class.java)
        login.type(R.id.ed_phone, phone)
        login.type(R.id.ed_psd, pwd)
        login.tap(R.id.btn_login)
        waitUntil("login") { login.isFinishing }
    }

    companion object {
        const val PHONE = "13800000001"
        const val PWD = "secret1"
    }
}

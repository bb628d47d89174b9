/*
 * Robolectric tests of sign-up, password and code login, field checks and the links between the
 * login screens, run against a test server. Helpers type into fields, tap views and wait for
 * toasts. assertLoggedIn checks the user in memory and in storage, then has the server confirm the
 * stored token.
 */
package com.dratenia.jianzhi

import android.app.Activity
import android.os.Looper
import com.dratenia.jianzhi.repository.RequestRepository
import com.dratenia.jianzhi.ui.activity.Login2Activity
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.ui.activity.RegisterActivity
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.view.ColdDownTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AccountTest : AppTest() {

    private val sp get() = SpUtils.getInstance()

    private fun assertLoggedIn(userId: String, phone: String = PHONE) {
        assertEquals(userId, ConstantUtils.userName)
        assertEquals(phone, ConstantUtils.userPhone)
        assertEquals(userId, sp.getString("user_name"))
        assertEquals(phone, sp.getString("user_phone"))
        val token = sp.getString("token")
        // The stored token must be accepted by the refresh call with status 0, so a login that
        // saved a stale or wrong token fails here.
        assertEquals(0, runBlocking { RequestRepository().postRefresh(mapOf("token" to token)) }.status)
    }

    private fun Activity.getCode(button: Int = R.id.tv_getyzm) {
        tap(button)
        waitToast("验证码已发送")
    }

    private fun Activity.expect(button: Int, msg: String, vararg fields: Pair<Int, String>) {
        fields.forEach { type(it.first, it.second) }
        // Cleared before the tap, so toast() returns the message this tap raised and not an older
        // one.
        ShadowToast.reset()
        tap(button)
        // Read right after the tap, so the message must be raised synchronously by a field check,
        // before any request.
        assertEquals(msg, toast())
    }

    @Test
    fun passwordLogin() {
        val user = signUp()
        val login = open(LoginActivity::class.java)
        login.type(R.id.ed_phone, PHONE)
        login.type(R.id.ed_psd, "wrong")
        login.tap(R.id.btn_login)
        waitToast("密码错误")
        assertFalse(login.isFinishing)
        assertEquals("", ConstantUtils.userName)
        login.type(R.id.ed_psd, PWD)
        login.tap(R.id.btn_login)
        waitToast("登录成功")
        assertTrue(login.isFinishing)
        assertLoggedIn(user.userId)
    }

    @Test
    fun codeLogin() {
        val user = signUp()
        val login = open(Login2Activity::class.java)
        val button = login.findViewById<ColdDownTextView>(R.id.tv_getyzm)
        login.type(R.id.ed_phone, PHONE)
        login.getCode()
        assertFalse(button.isEnabled)
        // CountDownTimer ticks as soon as it starts with 60000 ms left, and (60000 + 999) / 1000 =
        // 60.
        assertEquals("60s", button.text.toString())
        // Moving the main looper 61 seconds ahead lets the 60-second timer reach onFinish, which
        // restores the label and re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
        login.wrongCodeThenRight(R.id.ed_yzm, R.id.btn_login, PHONE, "登录成功")
        assertTrue(login.isFinishing)
        assertLoggedIn(user.userId)
    }

    @Test
    fun registerFinishesLoginScreens() {
        val login = open(LoginActivity::class.java)
        val login2 = open(Login2Activity::class.java)
        login2.tap(R.id.tv_register)
        val reg = next() as RegisterActivity
        reg.type(R.id.ed_phone, PHONE)
        reg.getCode()
        reg.type(R.id.ed_psd, PWD)
        reg.type(R.id.ed_yzm, code(PHONE))
        reg.tap(R.id.btn_register)
        waitToast("注册成功")
        // A successful registration finishes the register screen and both login screens below it.
        assertTrue(reg.isFinishing && login.isFinishing && login2.isFinishing)
        val login3 = mapOf("phone" to PHONE, "pwd" to PWD, "loginType" to "1")
        // Logs in again through the repository to learn the new user's id, then checks that the
        // app stored that same user.
        assertLoggedIn(runBlocking { RequestRepository().postPwdLogin(login3) }.data!!.userId)

        val again = open(RegisterActivity::class.java)
        again.type(R.id.ed_phone, PHONE)
        again.getCode()
        again.type(R.id.ed_psd, "other")
        again.type(R.id.ed_yzm, code(PHONE))
        again.tap(R.id.btn_register)
        // Reusing the phone with a new password and a fresh code must be refused, and the screen
        // must stay open.
        waitToast("该手机号已注册")
        assertFalse(again.isFinishing)
    }

    @Test
    fun fieldChecksStopBeforeAnyRequest() {
        // Ten digits, one short of the eleven the screens require.
        val short = "1380000000"
        open(LoginActivity::class.java).run {
            expect(R.id.btn_login, "手机号不能为空~")
            // Fields keep what earlier calls typed, so each call adds one field and moves the
            // failure one check further.
            expect(R.id.btn_login, "请输入11位手机号~", R.id.ed_phone to short)
            expect(R.id.btn_login, "密码不能为空~", R.id.ed_phone to PHONE)
        }
        open(Login2Activity::class.java).run {
            expect(R.id.tv_getyzm, "手机号不能为空~")
            expect(R.id.tv_getyzm, "请输入11位手机号~", R.id.ed_phone to short)
            // A failed phone check must not start the countdown.
            assertTrue(findViewById<ColdDownTextView>(R.id.tv_getyzm).isEnabled)
            // The phone field still holds the short number, so login fails on length before the
            // code is checked.
            expect(R.id.btn_login, "请输入11位手机号~")
            expect(R.id.btn_login, "验证码不能为空~", R.id.ed_phone to PHONE)
        }
        open(RegisterActivity::class.java).run {
            expect(R.id.tv_getyzm, "手机号不能为空~")
            expect(R.id.btn_register, "请输入11位手机号~", R.id.ed_phone to short)
            expect(R.id.btn_register, "密码不能为空~", R.id.ed_phone to PHONE)
            expect(R.id.btn_register, "验证码不能为空~", R.id.ed_psd to PWD)
        }
        // Gives any request that got through time to reach the server. An empty log then shows
        // that the field checks sent nothing.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<String>(), server.log())
    }

    @Test
    fun loginScreenLinks() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tv_register)
        assertTrue(next() is RegisterActivity)
        // Opening register leaves the password login screen open, while switching to code login
        // finishes it, and switching back finishes the code screen.
        assertFalse(login.isFinishing)
        login.tap(R.id.tv_yzm)
        assertTrue(login.isFinishing)
        val login2 = next() as Login2Activity
        login2.tap(R.id.tv_psd)
        assertTrue(login2.isFinishing)
        assertTrue(next() is LoginActivity)
    }
}

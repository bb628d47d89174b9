/*
 * Drives RequestViewModel through its request methods and checks what it publishes on LiveData.
 * The first test follows one account from SMS code, registration and login through binding a pay
 * account, cashing out, refreshing, job and withdrawal lists, and password and phone changes, and
 * expects errMsg to stay empty. The second gives each call a bad argument and expects eight
 * messages on errMsg in a fixed order. cashOutBean, changedPwdBean and changedPhoneBean are called
 * outside runBlocking, so the test polls their LiveData with waitUntil before it goes on.
 */
package com.dratenia.jianzhi

import androidx.lifecycle.LiveData
import com.dratenia.jianzhi.vm.RequestViewModel
import com.dratenia.jianzhi.vm.cashOutBean
import com.dratenia.jianzhi.vm.changedPhoneBean
import com.dratenia.jianzhi.vm.changedPwdBean
import com.dratenia.jianzhi.vm.jobListBeanRequest
import com.dratenia.jianzhi.vm.loginBeanRequest
import com.dratenia.jianzhi.vm.paytypeBean
import com.dratenia.jianzhi.vm.refreshBean
import com.dratenia.jianzhi.vm.registerBeanCoroutine
import com.dratenia.jianzhi.vm.smsCodeBeanCoroutine
import com.dratenia.jianzhi.vm.withDrawRecordBeanCoroutine
import com.dratenia.jianzhi.vm.withDrawRecordBeanRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ViewModelTest : AppTest() {

    /**
     * JUnit builds a new instance for each test method, so each test starts with its own view
     * model.
     */
    private val vm = RequestViewModel()

    /**
     * Records every value the LiveData emits, in order. If the LiveData already holds a value,
     * observeForever delivers it at once. The observer is never removed.
     */
    private fun <T> LiveData<T>.seen() = mutableListOf<T?>().also { list -> observeForever { list.add(it) } }

    /**
     * Built with mapOf, so a repeated key keeps its last value.
     */
    private fun m(vararg p: Pair<String, Any>): Map<String, Any> = mapOf(*p)

    @Test
    fun requestFormsPublishTheirData() {
        val errors = vm.errMsg.seen()
        val sms = vm.mSmsCodeBean.seen()
        val records = vm.mWithDrawRecordBean.seen()
        val t = runBlocking {
            vm.smsCodeBeanCoroutine(m("phone" to PHONE))
            vm.registerBeanCoroutine(m("phone" to PHONE, "password" to PWD, "vcode" to code(PHONE)))
            vm.loginBeanRequest(m("phone" to PHONE, "pwd" to PWD, "loginType" to 1))
            // The token is read only after loginBeanRequest has returned. If login posted nothing,
            // the !! throws here.
            vm.paytypeBean(m("token" to vm.mLoginBean.value!!.token, "type" to 1, "name" to "张三", "account" to "zs@a.cn"))
            // This last expression is what runBlocking returns, and it becomes t.
            vm.mLoginBean.value!!.token
        }
        // The observer was attached before the first SMS request, so exactly one emission is
        // expected so far.
        assertEquals(1, sms.size)
        assertEquals(PHONE, vm.mRegisterBean.value!!.phone)
        assertEquals("zs@a.cn", vm.mPaytypeBean.value!!.alipay)
        vm.cashOutBean(m("token" to t, "cash_type" to 1, "number" to 30))
        waitUntil("cash out") { vm.mCashOutBean.value != null }
        runBlocking {
            vm.refreshBean(m("token" to t))
            vm.jobListBeanRequest(m("page" to 1, "count" to 2))
            vm.withDrawRecordBeanCoroutine(m("token" to t))
            vm.withDrawRecordBeanRequest(m("token" to t))
            // Asks for a fresh code for PHONE so that the password change below has one to pass
            // through code(PHONE).
            vm.smsCodeBeanCoroutine(m("phone" to PHONE))
        }
        // The expected balance is what is left after the single withdrawal of 30.
        assertEquals("70.00", vm.mCashOutBean.value!!.money)
        assertEquals("70.00", vm.mRefreshBean.value!!.money)
        assertEquals(2, vm.mJobListBean.value!!.size)
        // Both record calls are expected to emit once each, and each emission should hold just the
        // one 30.00 withdrawal.
        assertEquals(listOf("30.00", "30.00"), records.map { it!!.single().money })
        vm.changedPwdBean(m("token" to t, "phone" to PHONE, "password" to "new1", "vcode" to code(PHONE)))
        waitUntil("changed password") { vm.mChangedPwdBean.value != null }
        runBlocking { vm.smsCodeBeanCoroutine(m("phone" to PHONE2)) }
        vm.changedPhoneBean(m("token" to t, "phone" to PHONE2, "vcode" to code(PHONE2)))
        waitUntil("changed phone") { vm.mChangedPhoneBean.value == PHONE2 }
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun errorAnswersLandInErrMsg() {
        val t = signUp().token
        // Observation starts after signUp, so the eight expected messages come only from the calls
        // below.
        val errors = vm.errMsg.seen()
        runBlocking {
            vm.smsCodeBeanCoroutine(m("phone" to ""))
            vm.registerBeanCoroutine(m("phone" to PHONE, "password" to PWD, "vcode" to "1"))
            vm.loginBeanRequest(m("phone" to PHONE, "pwd" to "bad", "loginType" to 1))
            // Type 2 is expected to be refused. Because of that, no pay account is bound, and the
            // cash-out that follows fails too.
            vm.paytypeBean(m("token" to t, "type" to 2, "name" to "张三", "account" to "zs@a.cn"))
            vm.jobListBeanRequest(m("page" to "x"))
        }
        vm.cashOutBean(m("token" to t, "cash_type" to 1, "number" to 30))
        // Five errors come from the calls in runBlocking, and the cash-out adds the sixth.
        waitUntil("cash out error") { errors.size == 6 }
        // PHONE2 is not the phone of the signed-up account, so a mismatch error is expected.
        vm.changedPwdBean(m("token" to t, "phone" to PHONE2, "password" to "new1", "vcode" to "1"))
        waitUntil("password error") { errors.size == 7 }
        // No vcode is sent, so the expected error asks for the verification code.
        vm.changedPhoneBean(m("token" to t, "phone" to PHONE2))
        waitUntil("phone error") { errors.size == 8 }
        assertEquals(listOf("手机号不能为空", "该手机号已注册", "密码错误", "暂只支持绑定支付宝", "参数错误: page",
            "请先绑定支付宝账号", "手机号与当前账号不一致", "请输入验证码"), errors)
        // The failed login must leave mLoginBean unset.
        assertNull(vm.mLoginBean.value)
    }

    companion object {
        /**
         * A second number, used as the new phone in the first test and as the mismatching phone in
         * the second.
         */
        const val PHONE2 = "13800000002"
    }
}

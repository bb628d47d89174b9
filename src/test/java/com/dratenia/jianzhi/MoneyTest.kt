/*
 * Tests the withdrawal flow: binding a payment account, choosing an amount and cashing out, the
 * refusals on missing input or low balance, and the records list with its status and payment
 * labels. Some steps call RequestRepository directly with the stored token to set up server state
 * without going through the screens, and the server log shows whether a request was sent at all.
 * Balances are read back from the refresh endpoint, so a withdrawal is checked against the server,
 * not only the screen.
 */
package com.dratenia.jianzhi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratenia.jianzhi.adapter.WithDrawMoneyAdapter
import com.dratenia.jianzhi.adapter.WithDrawRecordAdapter
import com.dratenia.jianzhi.model.WithDrawRecordBean
import com.dratenia.jianzhi.repository.RequestRepository
import com.dratenia.jianzhi.ui.activity.BindingAliPayActivity
import com.dratenia.jianzhi.ui.activity.WithDrawActivity
import com.dratenia.jianzhi.ui.activity.WithDrawRecordActivity
import com.dratenia.jianzhi.util.SpUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MoneyTest : AppTest() {

    /**
     * Reads the token that login saved, at the moment of use.
     */
    private val token get() = SpUtils.getInstance().getString("token")

    /**
     * WithDrawActivity is given the balance and the bound account name as extras; an empty name
     * means nothing is bound.
     */
    private fun intent(aliName: String) = Intent(app, WithDrawActivity::class.java)
        .putExtra("money2", "100.00").putExtra("aliName2", aliName)

    /**
     * Binds ACCOUNT with type "1" straight through the repository, without the bind screen.
     */
    private fun bind() = runBlocking {
        RequestRepository().postPaytype(mapOf("token" to token, "type" to "1", "name" to "张三", "account" to ACCOUNT))
    }

    private fun balance() = runBlocking { RequestRepository().postRefresh(mapOf("token" to token)).data!!.money }

    /**
     * Counts exact log entries, so it only matches POST requests to that path.
     */
    private fun requests(path: String) = server.log().count { it == "POST /recruitment/$path" }

    /**
     * The i-th laid-out child of the amount list; with all five tiles on screen that is the tile
     * at position i.
     */
    private fun Activity.tile(i: Int) = findViewById<RecyclerView>(R.id.ry_choice).getChildAt(i)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun bindAlipayFromUnboundWithdrawScreen() {
        login()
        val withdraw = launch(WithDrawActivity::class.java, intent(""))
        assertEquals("(未绑定)", withdraw.get().findViewById<TextView>(R.id.tv_account).text)
        withdraw.get().tap(R.id.tv_account)
        val bind = next() as BindingAliPayActivity
        bind.type(R.id.ed_name, "张三")
        bind.type(R.id.ed_account, ACCOUNT)
        // The confirm box must be ticked, or submission stops with a toast, as
        // bindChecksFieldsBeforeSending shows.
        bind.tap(R.id.im_check)
        bind.tap(R.id.btn_submit)
        waitToast("绑定成功")
        assertEquals(ACCOUNT, SpUtils.getInstance().getString("aliName"))
        assertTrue(bind.isFinishing)
        withdraw.comeBack()
        // The right title opens the records screen; next() takes that intent so the following
        // return runs the withdraw screen's resume a second time, after which the bound account is
        // expected in the label.
        withdraw.get().tap(R.id.base_tv_right)
        next()
        withdraw.comeBack()
        assertEquals("($ACCOUNT)", withdraw.get().findViewById<TextView>(R.id.tv_account).text)
    }

    @Test
    fun bindChecksFieldsBeforeSending() {
        val bind = open(BindingAliPayActivity::class.java)
        bind.tap(R.id.btn_submit)
        assertEquals("请输入真实姓名", toast())
        bind.type(R.id.ed_name, "张三")
        bind.tap(R.id.btn_submit)
        assertEquals("请输入支付宝账号", toast())
        bind.type(R.id.ed_account, ACCOUNT)
        bind.tap(R.id.btn_submit)
        assertEquals("请确认支付宝账号无误并勾选提示按钮", toast())
        idle()
        // idle runs pending work first, so a request started by any of the three taps would be in
        // the log.
        assertEquals(0, requests("paytype"))
    }

    @Test
    fun withdrawChosenAmount() {
        login()
        bind()
        val w = open(WithDrawActivity::class.java, intent(ACCOUNT))
        assertEquals(listOf("20", "50", "200", "500", "1000"), (0..4).map { w.tile(it).text(R.id.tv_money) })
        // The first tile is selected on opening.
        assertTrue(w.tile(0).isSelected)
        w.tile(1).performClick()
        w.tap(R.id.im_check)
        w.tap(R.id.btn_ljtx)
        waitToast("提现申请成功，客服处理中，请等待！")
        // Both the success toast and the follow-up message are shown; the wait above only saw the
        // latest toast.
        assertTrue(ShadowToast.showedToast("提现成功"))
        assertTrue(w.isFinishing)
        // 100.00 less the chosen 50 leaves 50.00 on the server.
        assertEquals("50.00", balance())
    }

    @Test
    fun withdrawRefusals() {
        login()
        val unbound = open(WithDrawActivity::class.java, intent(""))
        unbound.tap(R.id.im_check)
        unbound.tap(R.id.btn_ljtx)
        assertEquals("请先绑定支付宝账号", toast())
        bind()
        val w = open(WithDrawActivity::class.java, intent(ACCOUNT))
        // Tile 0 is selected by default, but without ticking the confirm box the screen refuses
        // with 请选择提现方式 and sends nothing.
        w.tap(R.id.btn_ljtx)
        assertEquals("请选择提现方式", toast())
        idle()
        assertEquals(0, requests("cash_out"))
        // Tile 2 is 200, above the 100.00 balance, so the withdrawal is refused with 余额不足 and the
        // balance stays unchanged.
        w.tile(2).performClick()
        w.tap(R.id.im_check)
        w.tap(R.id.btn_ljtx)
        waitToast("余额不足")
        assertFalse(ShadowToast.showedToast("提现成功"))
        assertFalse(w.isFinishing)
        assertEquals("100.00", balance())
    }

    @Test
    fun tappedAmountIsTheOnlySelectedOne() {
        // Needs no login: selection is handled by the screen and its adapter alone.
        val w = open(WithDrawActivity::class.java, intent(ACCOUNT))
        w.tile(3).performClick()
        idle()
        val data = (w.findViewById<RecyclerView>(R.id.ry_choice).adapter as WithDrawMoneyAdapter).data
        // Exactly one entry of the adapter data is marked selected after the tap.
        assertEquals(listOf("500"), data.filter { it.isSelectors }.map { it.money })
        (0..4).forEach {
            val tile = w.tile(it)
            assertEquals(it == 3, tile.isSelected)
            assertEquals(if (it == 3) R.drawable.shape_orange_check else R.drawable.shape_gray_check,
                shadowOf(tile.background).createdFromResId)
            assertEquals(it == 3, tile.findViewById<View>(R.id.im_choice).visibility == View.VISIBLE)
        }
    }

    @Test
    fun recordsFromWithdrawScreen() {
        login()
        val w = open(WithDrawActivity::class.java, intent(""))
        w.tap(R.id.base_tv_right)
        var records = next() as WithDrawRecordActivity
        waitUntil("no records") { records.findViewById<View>(R.id.line_noRecord).visibility == View.VISIBLE }
        assertEquals(View.GONE, records.findViewById<View>(R.id.ry_record).visibility)
        bind()
        // A 50 cash-out made through the repository yields the one record the list must show.
        runBlocking { RequestRepository().postCashOut(mapOf("token" to token, "cash_type" to "1", "number" to "50")) }
        w.tap(R.id.base_tv_right)
        records = next() as WithDrawRecordActivity
        val list = records.findViewById<RecyclerView>(R.id.ry_record)
        waitUntil("records") { list.childCount == 1 }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("支付宝提现", "50.00", "审核"),
            listOf(R.id.tv_name, R.id.tv_money, R.id.tv_result).map { list.getChildAt(0).text(it) })
    }

    @Test
    fun recordRowsLabelStatusAndPayment() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = WithDrawRecordAdapter()
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); this.adapter = adapter }
        a.setContentView(list)
        // Statuses 0 to 3 plus a repeated 1, each paired with a payment code; "alipay" and "1"
        // both give 支付宝提现, "wxpay" and "2" give 微信提现.
        adapter.replaceData(listOf(0 to "alipay", 1 to "1", 2 to "wxpay", 3 to "alipay", 1 to "2")
            .map { (s, p) -> WithDrawRecordBean("1", "9.00", p, s, "2024-01-01") })
        idle()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Status 0 reads 拒绝, 1 审核, 2 审核通过, 3 已完成; only the 已完成 row takes BEBEBE, the others
        // FF7C24.
        assertEquals(listOf("拒绝", "审核", "审核通过", "已完成", "审核"), rows.map { it.text(R.id.tv_result) })
        assertEquals(listOf("支付宝提现", "支付宝提现", "微信提现", "支付宝提现", "微信提现"), rows.map { it.text(R.id.tv_name) })
        val colors = rows.map { it.findViewById<TextView>(R.id.tv_result).currentTextColor }
        assertEquals(listOf(R.color.FF7C24, R.color.FF7C24, R.color.FF7C24, R.color.BEBEBE, R.color.FF7C24)
            .map { ContextCompat.getColor(a, it) }, colors)
    }

    companion object {
        const val ACCOUNT = "zhangsan@example.com"
    }
}

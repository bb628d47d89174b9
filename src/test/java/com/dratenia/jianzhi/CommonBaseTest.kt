/*
 * Exercises the common_base helpers the app builds on: request signing and hashing in Utils, the
 * AppManager activity stack, EventBus delivery through BaseActivity, and the SqLiteServer note
 * table. Each test runs against the fresh app and backend that AppTest sets up. The activity-stack
 * test expects every opened screen to be in AppManager already, without being added by hand.
 */
package com.dratenia.jianzhi

import android.content.Intent
import com.dratenia.common_base.base.AppManager
import com.dratenia.common_base.base.BaseActivity
import com.dratenia.common_base.common.CommonEBusTag
import com.dratenia.common_base.common.eventPost
import com.dratenia.common_base.common.eventPostData
import com.dratenia.common_base.util.EventCenter
import com.dratenia.common_base.util.Utils
import com.dratenia.jianzhi.dataBase.LocalDataName
import com.dratenia.jianzhi.dataBase.SqLiteServer
import com.dratenia.jianzhi.ui.activity.Login2Activity
import com.dratenia.jianzhi.ui.activity.LoginActivity
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class CommonBaseTest : AppTest() {

    /**
     * Minimal BaseActivity that records each event it receives as a code and data pair; whether it
     * subscribes is read from the "bind" extra, so one class serves both the bound and the unbound
     * case.
     */
    class EventActivity : BaseActivity() {
        val got = mutableListOf<Pair<Int, Any?>>()
        override val isBindEventBusHere get() = intent.getBooleanExtra("bind", false)
        override fun getLayoutResId() = R.layout.fragment_index_item
        override fun initBar() {}
        override fun initView() {}
        override fun initData() {}
        override fun onEventComing(eventCenter: EventCenter<Any?>) {
            got += eventCenter.eventCode to eventCenter.data
        }
    }

    @Test
    fun signIsUpperMd5OfNonEmptyNonZeroPairsAndMapsSortByKey() {
        // The body mixes an empty value and a zero value with ordinary ones, so the fixed expected
        // hash pins down which pairs getSign folds into the signature.
        val body = """{"b":"2","a":"","c":"0","d":"x"}""".toRequestBody()
        assertEquals("BCBD12DC62502E519EA66E8051054906", Utils.getSign(Request.Builder().url(server.baseUrl()).post(body).build()))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""))
        assertEquals(listOf("a", "b", "c"), Utils.map2Sort(mutableMapOf("c" to "3", "a" to "1", "b" to "2")).keys.toList())
    }

    @Test
    fun appManagerTracksAndFinishesActivities() {
        val a = open(LoginActivity::class.java)
        val b = open(LoginActivity::class.java)
        val c = open(Login2Activity::class.java)
        // a is added a second time, yet c is still expected as current, and finishing by class is
        // expected to finish a while leaving b open.
        AppManager.addActivity(a)
        assertSame(c, AppManager.currentActivity())
        AppManager.finishActivity(LoginActivity::class.java)
        assertTrue(a.isFinishing)
        assertFalse(b.isFinishing)
        AppManager.finishOthersActivity(c)
        assertTrue(b.isFinishing)
        assertFalse(c.isFinishing)
        assertSame(c, AppManager.currentActivity())
        assertFalse(AppManager.isActivityExist(LoginActivity::class.java))
    }

    @Test
    fun eventsReachOnlyActivitiesThatBindEventBus() {
        // Builds an EventActivity through its whole start-up, subscribed only when bind is true.
        fun start(bind: Boolean) = Robolectric.buildActivity(EventActivity::class.java,
            Intent(app, EventActivity::class.java).putExtra("bind", bind)).setup()
        val bound = start(true)
        val unbound = start(false).get()
        eventPost(CommonEBusTag.ISLOGIN)
        eventPostData(CommonEBusTag.EXITLOGIN, "bye")
        idle()
        assertEquals(listOf(CommonEBusTag.ISLOGIN to null, CommonEBusTag.EXITLOGIN to "bye"), bound.get().got)
        assertTrue(unbound.got.isEmpty())
        bound.destroy()
        // Posted after destroy; the count staying at two shows the destroyed activity no longer
        // receives events.
        eventPost(CommonEBusTag.ISLOGIN)
        assertEquals(2, bound.get().got.size)
    }

    @Test
    fun sqLiteServerInsertsQueriesUpdatesAndDeletes() {
        val table = LocalDataName.tblNoteData
        // Reads column 1 of every row stored under key 10001, in cursor order, and closes the
        // cursor.
        fun notes() = SqLiteServer.queryT(table, app, "10001").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList()
        }
        SqLiteServer.insertT("10001", "resume1", table, app)
        // A second key checks that queries, updates and deletes touch only rows of the key given;
        // it is the one row queryAll still counts at the end.
        SqLiteServer.insertT("10002", "other", table, app)
        assertEquals(listOf("resume1"), notes())
        SqLiteServer.upDate("10001", "resume2", table, app)
        assertEquals(listOf("resume2"), notes())
        SqLiteServer.deleteT("10001", table, app)
        assertEquals(emptyList<String>(), notes())
        SqLiteServer.queryAll(table, app).use { assertEquals(1, it.count) }
    }
}

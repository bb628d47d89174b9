/*
 * Drives the home tab and the job detail screen against the backend: loading banners and jobs, the
 * login gate on opening a job, detail fields and error toasts, settlement labels in job rows, and
 * review mode, which hides the home content. The server log is compared whole, so it proves
 * exactly which requests the screens sent and in what order.
 */
package com.dratenia.jianzhi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.dratenia.jianzhi.adapter.JobItemAdapter
import com.dratenia.jianzhi.model.JobListBean
import com.dratenia.jianzhi.ui.activity.IndexDetailActivity
import com.dratenia.jianzhi.util.ConstantUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Measures and lays out the list at a fixed 720 by 1200 pixels so view holders exist for the
     * visible positions before one is looked up; the lookup fails with a null error if position i
     * is not laid out.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1200)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun homeListShowsBannersAndJobsAndOpensAJobOnlyWhenLoggedIn() {
        val main = launch(MainActivity::class.java)
        val rv = main.get().findViewById<RecyclerView>(R.id.index_rv)
        waitUntil("job list") { rv.adapter!!.itemCount > 0 }
        assertEquals((1..10).map { "$it" }, (rv.adapter as JobItemAdapter).data.map { it.id })
        assertEquals(listOf("hiddenFunc", "banner", "joblist").map { "POST /recruitment/$it" }, server.log())
        val banner = main.get().findViewById<BGABanner>(R.id.top_banner)
        assertEquals(3, banner.itemCount)
        banner.getItemImageView(0).performClick()
        assertEquals("https://m.example.com/summer", nextStarted()!!.getStringExtra("url"))
        // Position 1 holds the job with id "2", which is the id the detail screen receives once
        // the user is logged in.
        rv.row(1).performClick()
        assertEquals("您需要登录才可以查看职位信息", toast())
        assertNull(nextStarted())
        login()
        // Resuming the main screen after the login screen finishes lets it pick up the new login
        // state before the row is tapped again.
        main.comeBack()
        rv.row(1).performClick()
        val detail = next()
        assertTrue(detail is IndexDetailActivity)
        assertEquals("2", detail.intent.getStringExtra("id"))
    }

    @Test
    fun jobDetailShowsTheJobOrTheServersError() {
        val detail = open(IndexDetailActivity::class.java, Intent(app, IndexDetailActivity::class.java).putExtra("id", "4"))
        waitUntil("job 4") { detail.text(R.id.tv_title).isNotEmpty() }
        assertEquals(listOf("家教老师（初中数学）", "200元/天", "月结", "2人", "初二数学上门辅导", "已认证", "带学生证"),
            listOf(R.id.tv_title, R.id.tv_money, R.id.tv_day, R.id.tv_person, R.id.tv_gzms, R.id.tv_rz, R.id.tv_wxts).map { detail.text(it) })
        open(IndexDetailActivity::class.java, Intent(app, IndexDetailActivity::class.java).putExtra("id", "99"))
        waitToast("职位不存在")
    }

    @Test
    fun jobRowsLabelSettlementDailyWeeklyOrMonthly() {
        val adapter = JobItemAdapter()
        // Settlement codes "1", "2", "3" and an empty one; the expected labels show that "3" and
        // the empty code both read 月结.
        adapter.replaceData(listOf("1", "2", "3", "").map { JobListBean("1", "t", "150", "p", it, "1") })
        val parent = FrameLayout(app)
        val labels = (0..3).map { i ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.tv_way).text.toString()
        }
        assertEquals(listOf("日结", "周结", "月结", "月结"), labels)
    }

    @Test
    fun reviewModeHidesTheHomeContentAndLoadsNoJobs() {
        server.setReview("0")
        val main = open(MainActivity::class.java)
        waitUntil("review status") { ConstantUtils.reviewStatus == "0" }
        // Waits a little longer and drains the main looper so a job or banner request issued after
        // the review status arrives would show up in the log.
        Thread.sleep(300)
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.relayout).visibility)
        assertEquals(listOf("POST /recruitment/hiddenFunc"), server.log())
    }
}

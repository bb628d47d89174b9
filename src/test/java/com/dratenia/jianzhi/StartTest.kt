package com.dratenia.jianzhi

import android.Manifest
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.dratenia.jianzhi.ui.activity.LoginActivity
import com.dratenia.jianzhi.ui.activity.WelcomeActivity
import com.dratenia.jianzhi.view.NoViewPager
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    private val perms = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    private fun MainActivity.tapTab(position: Int) {
        (findViewById<CommonTabLayout>(R.id.main_tab).getChildAt(0) as ViewGroup).getChildAt(position).performClick()
        idle()
    }

    private val MainActivity.page get() = findViewById<NoViewPager>(R.id.main_vp).currentItem

    @Test
    fun welcomeAsksForPermissionsAndOpensMainWhenGranted() {
        val welcome = open(WelcomeActivity::class.java)
        assertEquals(perms.toList(), shadowOf(welcome).lastRequestedPermission.requestedPermissions.toList())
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
        assertNull(nextStarted())
    }
}

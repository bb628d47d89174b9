/*
 * Sets up the application process. attachBaseContext installs MultiDex and the JLibrary entry
 * before onCreate runs. onCreate publishes the instance through the companion, then initializes
 * config, TokenManager, Bugly crash reporting and FileDownloader. The memory callbacks pass
 * pressure levels on to Glide's caches.
 */
package com.dratenia.jianzhi.util

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bun.miitmdid.core.JLibrary
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.bugly.crashreport.CrashReport
import com.dratenia.common_base.app.InitializeService
import com.dratenia.jianzhi.BuildConfig
import io.reactivex.plugins.RxJavaPlugins
import kotlin.properties.Delegates

/**
 * 初始化依赖库等
 **/
open class LibApplication : Application() {


    /**
     * CONTEXT throws if read before onCreate assigns it, and application stays null until then.
     */
    companion object {
        var application: Application? = null

        var CONTEXT: Context by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the init calls below, so code reading application or CONTEXT during them
        // finds both set.
        application = this
        CONTEXT = applicationContext
        AppConfig.initConfig(this)
        InitializeService.start(this)
        TokenManager.init(this)

        //腾讯bugly
        val strategy = CrashReport.UserStrategy(this)
        strategy.setAppChannel(ChannelUtil.getChannel(this))
        strategy.setAppVersion(BuildConfig.VERSION_NAME)
        strategy.setAppReportDelay(2000)//设置延迟上报,毫秒为单位
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false,strategy)
        // RxJava errors that reach the global handler are reported to Bugly as caught exceptions
        // rather than left to the default handling.
        RxJavaPlugins.setErrorHandler {
            CrashReport.postCatchedException(it)
        }

        FileDownloader.setup(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // A JLibrary failure is only printed, so startup continues without it.
        try {
            JLibrary.InitEntry(base)
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // When the UI is hidden the whole memory cache is dropped, and every level is still passed
        // on to trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d("Application", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }
}

/*
 * Feeds the Android activity lifecycle into AppManager. Once init registers the single instance
 * with the Application, each created activity is added to the tracking stack and each destroyed
 * one is removed; other lifecycle events are ignored. init must run early in application startup,
 * or activities created before it are never tracked.
 */
package com.dratenia.common_base.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

class BaseLifecycleCallback private constructor() : Application.ActivityLifecycleCallbacks {
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Holder idiom: INSTANCE is created on the first read of instance, and JVM class
     * initialization makes that thread-safe; the private constructor makes it the only instance.
     */
    private object Holder {
        val INSTANCE = BaseLifecycleCallback()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppManager.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * Pairs with the add in onActivityCreated, so destroyed activities do not linger in
     * AppManager's stack.
     */
    override fun onActivityDestroyed(activity: Activity) {
        AppManager.removeActivity(activity)
    }

    companion object {
        val instance: BaseLifecycleCallback
            get() = Holder.INSTANCE
    }
}

package com.dratenia.common_base.app

import android.app.Application
import android.content.Context
import com.dratenia.common_base.base.BaseLifecycleCallback

/**
 * Start-up work of the common module, called from the Application's onCreate.
 */
object InitializeService {

    fun start(context: Context) {
        // AppManager tracks every activity from here on.
        BaseLifecycleCallback.instance.init(context.applicationContext as Application)
    }
}

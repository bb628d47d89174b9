/*
 * Opens ARouter paths with an optional Bundle, skipping interceptors through greenChannel, and can
 * also return a routed Fragment.
 */
package com.dratenia.common_base.route

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

object RouterJump {

    fun goJump(path: String, mBundle: Bundle? = null) {
        ARouter.getInstance().build(path).with(mBundle).greenChannel().navigation()
    }

    /**
     * Calls that pass only a path and a bundle resolve to the first overload, because Kotlin
     * prefers the candidate that needs fewer defaults, so name an activity or requestCode to reach
     * this one.
     */
    fun goJump(
        path: String,
        mBundle: Bundle? = null,
        activity: Activity? = null,
        requestCode: Int = 0
    ) {
        ARouter.getInstance().build(path).with(mBundle).greenChannel().navigation(activity, requestCode)
    }

    fun goFragment(path: String, mBundle: Bundle? = null): Fragment {
        // The cast throws if navigation returns null or anything other than a Fragment.
        return ARouter.getInstance().build(path).with(mBundle).greenChannel().navigation() as Fragment
    }

}

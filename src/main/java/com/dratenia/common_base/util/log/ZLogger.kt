package com.dratenia.common_base.util.log

import android.util.Log

/**
 * Error-level log lines; the one-argument form logs under the default tag.
 */
object ZLogger {

    private const val TAG = "ZLogger"

    fun e(msg: Any?) = e(TAG, msg)

    fun e(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}

package com.dratenia.jianzhi.util

import android.content.Context
import com.dratenia.jianzhi.BuildConfig

/**
 * The build's channel, sent to the backend as "channel" and in the "plat" header.
 */
object ChannelUtil {

    fun getChannel(): String = BuildConfig.ChannelId

    fun getChannel(context: Context): String = getChannel()
}

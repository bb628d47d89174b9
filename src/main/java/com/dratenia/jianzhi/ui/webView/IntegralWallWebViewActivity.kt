package com.dratenia.jianzhi.ui.webView

import android.content.Context
import android.content.Intent
import com.dratenia.jianzhi.util.ConstantUtil

/**
 * The offer wall: a web page that gets no app object. Leaving it marks the wall as visited, so
 * MainActivity shows the Mine tab rather than opening the wall again.
 */
class IntegralWallWebViewActivity : WebViewActivity() {

    override fun addJavaObjects() {
    }

    override fun finish() {
        ConstantUtil.integralWallBack = "4"
        super.finish()
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, IntegralWallWebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("titles", title)
            )
        }
    }
}

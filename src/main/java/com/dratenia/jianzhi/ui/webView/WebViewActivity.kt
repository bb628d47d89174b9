/*
 * Loads the intent's page into web_container through AgentWeb and gives it JavaScript objects
 * through addJavaObjects, which subclasses may override. The back key first walks the page's own
 * history; the activity closes only when AgentWeb has nothing to go back to.
 */
package com.dratenia.jianzhi.ui.webView

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.common_base.base.BaseActivity
import com.dratenia.jianzhi.R
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * A web page: extras "url" and "titles". The page reaches the app through the JavaScript object
 * "android" (AndroidInterface), through which the resume page saves the user's resume.
 */
@Route(path = "/app/WebViewActivity")
open class WebViewActivity : BaseActivity() {

    // Set in initView. Reading it earlier, or in onDestroy when initView never ran, throws
    // UninitializedPropertyAccessException.
    lateinit var mAgentWeb: AgentWeb

    override fun getLayoutResId(): Int = R.layout.activity_web_view

    override fun initBar() {
        base_tv_title.text = intent.getStringExtra("titles")
    }

    override fun initData() {
    }

    override fun initView() {
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .createAgentWeb()
            .ready()
            .go(intent.getStringExtra("url"))
        // Uses mAgentWeb, so it must come after the build above. IntegralWallWebViewActivity
        // overrides it to add nothing.
        addJavaObjects()
    }

    protected open fun addJavaObjects() {
        mAgentWeb.jsInterfaceHolder.addJavaObject("android", AndroidInterface(mAgentWeb, this))
    }

    override fun onBackPressed() {
        if (!mAgentWeb.back()) super.onBackPressed()
    }

    fun click(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun onDestroy() {
        // AgentWeb's web lifecycle is told first, while the activity is still alive.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}

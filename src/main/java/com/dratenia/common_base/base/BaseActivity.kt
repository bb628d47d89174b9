/*
 * Base for screens. onCreate sets the layout from getLayoutResId, creates an ImmersionBar, then
 * calls initBar, initData and initView in that order. It registers with the default EventBus only
 * when isBindEventBusHere is overridden to return true, and EventCenter events then reach
 * onEventComing on the main thread. The activity is itself a main-thread coroutine scope, and
 * onDestroy cancels it and releases the bar and the EventBus registration. showLoading and
 * hideLoading manage one loading popup.
 */
package com.dratenia.common_base.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.dratenia.common_base.util.EventCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Delegating to MainScope makes launch calls in subclasses run on the main dispatcher; cancel() in
 * onDestroy stops them with the activity.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    var mImmersionBar: ImmersionBar? = null

    var loading: BasePopupView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutResId())
        // Created before initBar so subclasses can configure the status bar through mImmersionBar
        // there.
        mImmersionBar = ImmersionBar.with(this)
        //状态栏
        initBar()

        // initData runs before initView, so it cannot rely on anything initView sets up.
        initData()
        initView()

        // Registration comes after all init calls, so events posted during them are not delivered
        // here.
        if (isBindEventBusHere) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }
    }

    abstract fun getLayoutResId(): Int

    abstract fun initBar()

    abstract fun initView()

    abstract fun initData()

    protected open val isBindEventBusHere: Boolean
        get() = false


    protected fun startActivity(z: Class<*>) {
        startActivity(Intent(this, z))
    }

    protected fun startActivity(z: Class<*>, name: String, value: Boolean) {
        val intent = Intent(this, z).putExtra(name, value)
        startActivity(intent)
    }

    fun showLoading() {
        loading?.let {
            // Returns without creating a second popup while one is showing; a dismissed popup is
            // replaced by a new instance.
            if (it.isShow) return
        }
        loading = XPopup.Builder(this)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asLoading("加载中")
            .show()

    }

    fun hideLoading() {
        loading?.dismiss()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCenter: EventCenter<Any?>?) {
        if (null != eventCenter) {

            onEventComing(eventCenter)
        }
    }

    /**
     * 接受到分发到事件
     *
     * @param eventCenter
     */
    protected open fun onEventComing(eventCenter: EventCenter<Any?>) {}

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()
        cancel()
        // Reads the same isBindEventBusHere as onCreate, so it must return a constant for
        // registration and unregistration to pair up.
        if (isBindEventBusHere) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        }
    }

}

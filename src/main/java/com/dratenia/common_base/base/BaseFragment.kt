/*
 * Base for fragments with lazy loading in pagers that use setUserVisibleHint. lazyLoad runs at
 * most once, the first time the fragment is both visible and has a view, while loadState runs each
 * time both hold. Both conditions are checked from onViewCreated and from setUserVisibleHint, so
 * whichever of the two happens second triggers the load. Like the activity base, it is a
 * main-scope coroutine scope, optionally an EventBus subscriber, and the owner of one loading
 * popup.
 */
package com.dratenia.common_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    var loading: BasePopupView? = null
    /**
     * Set after lazyLoad returns and never reset here, so a recreated view does not trigger a
     * second lazyLoad.
     */
    var hasLoadData = false

    /**
     * Becomes true in onViewCreated and is never set back to false here.
     */
    private var isViewPrepare = false
    var mImmersionBar: ImmersionBar? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(getLayoutResId(), container, false)

    }

    abstract fun getLayoutResId(): Int

    protected open fun loadState() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mImmersionBar = ImmersionBar.with(this)
        // userVisibleHint defaults to true, so a fragment outside a pager loads as soon as its
        // view is created.
        isViewPrepare = true
        lazyLoadState()
        lazyLoadDataIfPrepared()
        // The lazy loads above run before initView, so they cannot use anything initView prepares.
        initView()

        // The isRegistered check stops a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (isBindEventBusHere) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun initView()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Older pager adapters may call this before onCreateView; then isViewPrepare is false and
        // loading waits for onViewCreated.
        if (isVisibleToUser) {
            lazyLoadState()
            lazyLoadDataIfPrepared()
        }
    }

    private fun lazyLoadState() {
        if (userVisibleHint && isViewPrepare) {
            loadState()
        }
    }

    private fun lazyLoadDataIfPrepared() {
        // Example: setUserVisibleHint(true) arrives before the view, so nothing loads;
        // onViewCreated then calls lazyLoad and sets hasLoadData; later visibility changes only
        // rerun loadState.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    abstract fun lazyLoad()

    fun showLoading() {
        loading?.let {
            if (it.isShow) return
        }
        // Uses the host activity as the popup context, so call this only while the fragment is
        // attached.
        loading = XPopup.Builder(activity)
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

    /**
     * 是否注册 EventBus
     * 需要use eventbus时，此方法返回true
     */
    protected open val isBindEventBusHere: Boolean
        get() = false

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()
        cancel()
        // Unregisters only in onDestroy, not on view destruction, pairing with the single guarded
        // registration from onViewCreated.
        if (isBindEventBusHere) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        }
    }

}

/*
 * Drives the home job list through a chain of network requests that all reuse one shared `map` of
 * parameters. `initView` asks for the hidden-function config. Its observer stores the list and
 * review status in `ConstantUtils`, then either hides `relayout` and stops, or asks for banners.
 * The banner observer fills the carousel and then requests the job list, which fills the adapter.
 * Taps on a job open its detail screen only when a user name is present.
 */
package com.dratenia.jianzhi.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.common_base.util.log.ZLogger
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.adapter.JobItemAdapter
import com.dratenia.jianzhi.ext.chAllRoundCornerImage
import com.dratenia.jianzhi.model.BannerBean
import com.dratenia.jianzhi.model.HiddenListBean
import com.dratenia.jianzhi.model.JobListBean
import com.dratenia.jianzhi.util.ChannelUtil
import com.dratenia.jianzhi.util.ConstantUtils
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.fragment_index.*

class IndexFragment : BaseVMFragment<RequestViewModel>(),  BaseQuickAdapter.OnItemClickListener {
    // Created on first use in `initView`; `setData` replaces its whole list on each job-list
    // result.
    private val mAdapter: JobItemAdapter by lazy { JobItemAdapter()}
    // Refreshed from `ConstantUtils.userName` in `onResume`. An empty value means item taps show
    // the login toast instead of opening details.
    private var name = ""

    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    // `map` must be created here, before `getHiddenData` clears and fills it. `getHiddenData`
    // starts the request chain.
    override fun initView() {
        map = mutableMapOf()
        getHiddenData()
        index_rv.layoutManager = LinearLayoutManager(activity)
        mAdapter.setOnItemClickListener(this)
        index_rv.adapter = mAdapter
        mAdapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_index

    //ARouter 注入
    override fun lazyLoad() {
        ARouter.getInstance().inject(this);
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.mHiddenBean.observe(this, Observer { it->
            setHiddenData(it)
        })

        mViewModel.mBannerBean.observe(this, Observer {
            setBanners(it)
        })

        mViewModel.mJobListBean.observe(this, Observer {
            setData(it)
        })

        mViewModel.errMsg.observe(this, Observer{
            nextError(it)
        })
    }

    // A "channel not exist" error does not end loading. It skips the hidden-config step and
    // requests banners directly. Any other error stops the spinner and toasts the message, so a
    // message is expected to be non-null here.
    private fun nextError(msg : String?) {
        if ("channel not exist"==msg){
            showLoading()
            getBanner()
        }else{
            hideLoading()
            toast(requireActivity(), msg!!)
        }

    }

    private fun getHiddenData() {
        showLoading()
        map.clear()
        map["channel"] = ChannelUtil.getChannel()
        map["isReview"] = "0"
        mViewModel.hiddenFuncBean(map)
    }

    // With review status "0", the chain ends here: neither banners nor jobs are requested. Any
    // other value, including null, continues to `getBanner`.
    private fun setHiddenData(bean: HiddenListBean) {
        hideLoading()
        ConstantUtils.hinddenBeans = bean.list
        ConstantUtils.reviewStatus = bean.isReview
        ZLogger.e("====隐藏====",bean)
        if ("0" == ConstantUtils.reviewStatus){
            hideLoading()
            relayout.visibility = View.GONE
        }else{
            getBanner()
        }

    }

    private fun getJobListData() {
        map.clear()
        // Only the first page is requested, with an empty count.
        map["count"] = ""
        map["page"] = "1"
        mViewModel.jobListBean(map)
    }

    private fun setData(list: List<JobListBean>) {
        hideLoading()
        mAdapter.replaceData(list)
    }

    private fun getBanner() {
        map.clear()
        mViewModel.bannerBean()
    }

    // Autoplay needs more than one item. One banner stays still; three rotate.
    private fun setBanners(bean: List<BannerBean>) {
        top_banner.setAutoPlayAble(bean.size > 1)
        top_banner.setData(bean, null)
        top_banner.setAdapter(BGABanner.Adapter<View, Any> { banner, view, item, position ->
            if (view != null) {
                val iv = view as ImageView
                iv.chAllRoundCornerImage(requireActivity(), (item as BannerBean).img, 8f)
                // Only banners with a non-empty url open the web view; other clicks do nothing.
                view.setOnClickListener {
                    when {
                        bean[position].url.isNotEmpty() -> {
                            val bundle = Bundle()
                            bundle.putString("url", bean[position].url)
                            RouterJump.goJump("/app/WebViewActivity", bundle)
                        }
                    }
                }
            }
        })
        // Jobs are requested only after banners arrive, so a failed banner request also leaves the
        // list empty.
        getJobListData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // If `adapter` is null, this cast throws.
        val bean = adapter?.getItem(position) as JobListBean
        if (name.isNotEmpty()) {
            var bundle = Bundle()
            bundle.putString("id", bean.id)
            RouterJump.goJump("/index/IndexDetailActivity", bundle)
        } else {
            toast(requireContext(), "您需要登录才可以查看职位信息")
        }

    }

    // Re-reading the name on every resume lets a login made on another screen enable item taps.
    // When both login and review status "0" hold, `relayout` is hidden again.
    override fun onResume() {
        super.onResume()
        name = ConstantUtils.userName
        if (name.isNotEmpty() && "0" == ConstantUtils.reviewStatus){
            relayout.visibility = View.GONE
        }
    }
}

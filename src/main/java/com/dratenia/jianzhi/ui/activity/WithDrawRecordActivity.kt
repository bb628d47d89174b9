/*
 * Shows the withdrawal record list. initData sets an empty shared map and calls getData, which
 * shows loading and requests the records with the stored token. startObserve sends the returned
 * list to setData and errors to nextError, and both of those hide the loading indicator. setData
 * shows either the RecyclerView or the empty-state layout, depending on whether the list has
 * entries.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.adapter.WithDrawRecordAdapter
import com.dratenia.jianzhi.model.WithDrawRecordBean
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel

@Route(path = "/integral_wall/WithDrawRecordActivity")
class WithDrawRecordActivity : BaseVMActivity<RequestViewModel>(){

    private val mAdapter by lazy {
        WithDrawRecordAdapter()
    }

    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_with_draw_record

    override fun initBar() {
        val mTv = findViewById<TextView>(R.id.base_tv_title)
        mTv.text="提现记录"

        mImmersionBar!!.fitsSystemWindows(true).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.blue)
            .keyboardEnable(true).init()
    }

    /**
     * The map must be set before getData, which clears and fills it.
     */
    override fun initData() {
        setMap(mutableMapOf())
        getData()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.ry_record).apply {
            layoutManager =  LinearLayoutManager(this@WithDrawRecordActivity)
            adapter = mAdapter
        }
        // The adapter starts empty; rows appear only once setData replaces its data.
        mAdapter.notifyDataSetChanged()
    }

    override fun startObserve() {
        super.startObserve()

        mViewModel.apply {
            mWithDrawRecordBean.observe(this@WithDrawRecordActivity){
                setData(it)
            }
            errMsg.observe(this@WithDrawRecordActivity){
                nextError(it)
            }
        }
    }

    private fun getData() {
        showLoading()
        map.clear()
        // Only the token is sent, so the request returns the records for the stored session.
        map["token"]= SpUtils.getInstance().getString("token")
        //请求获取数据
        mViewModel.withDrawRecordBean(map)
    }

    private fun setData(it: List<WithDrawRecordBean>){
        hideLoading()
        // A non-empty list shows the list and hides the empty-state layout, and an empty list does
        // the reverse. In both cases the adapter data is replaced, so old rows never stay visible.
        if (it.isNotEmpty()){
            findViewById<RecyclerView>(R.id.ry_record).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.line_noRecord).visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.ry_record).visibility = View.GONE
            findViewById<LinearLayout>(R.id.line_noRecord).visibility = View.VISIBLE
        }
        mAdapter.replaceData(it)
    }

    /**
     * Hides loading and shows the message. Only the loading indicator changes, so on failure the
     * list and empty-state layout keep their previous visibility.
     */
    private fun nextError(it: String?) {
        hideLoading()
        toast(this, it!!)
    }

    /**
     * Handles the back button. Any other view id is ignored.
     */
    fun click(v: View){
        when(v.id){
            R.id.btn_back ->{
                finish()
            }
        }
    }

}

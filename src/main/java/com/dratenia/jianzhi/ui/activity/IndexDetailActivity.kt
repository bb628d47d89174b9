/*
 * Shows the details of one job. The job id comes in as the "id" intent extra and is filled in by
 * ARouter injection. getJobData shows a loading indicator, puts that id in the shared request map
 * and asks RequestViewModel for the job. The result comes back through mJobBean to setData, which
 * fills the text views, and failures come back through errMsg to nextError. Both paths hide the
 * loading indicator again. Since getJobData reads id, the injection in initBar has to happen
 * before it runs.
 */
package com.dratenia.jianzhi.ui.activity

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.common_base.util.toast
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.JobBean
import com.dratenia.jianzhi.vm.RequestViewModel
import kotlinx.android.synthetic.main.activity_index_detail.*

/**
 * 首页item
 */
@Route(path = "/index/IndexDetailActivity")
class IndexDetailActivity : BaseVMActivity<RequestViewModel>() {

    override fun providerVMClass(): Class<RequestViewModel>?= RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_index_detail

    override fun initBar() {
        // Fills id from the "id" intent extra, which getJobData sends as the request id.
        ARouter.getInstance().inject(this)
    }

    override fun initData() {
        // getJobData reaches this map through getMap, so the map has to be set here before that
        // call.
        setMap(LinkedHashMap())
    }

    override fun initView() {
        getJobData()
        im_fh.setOnClickListener { finish() }
    }
       @Autowired
    @JvmField
    var id:String?=null

    override fun startObserve() {
        super.startObserve()
        // setData and nextError are the only places that call hideLoading, so the spinner shown by
        // getJobData stays up until one of these LiveData values is emitted.
        mViewModel.mJobBean.observe(this, Observer { setData(it) })
        mViewModel.errMsg.observe(this, Observer { nextError(it) })
    }
    private fun nextError(it: String?) {
        hideLoading()
        toast(this, it!!)
    }

    /**
     * 获取工作数据
     */
    private fun getJobData(){
        showLoading()
        // Clearing first means each request carries only the current id.
        getMap().clear()
        // If no "id" extra arrived, id is null and toString() sends the literal text "null".
        getMap()["id"] = id.toString()
        mViewModel.jobBean(getMap())
    }

    /**
     * 网络请求成功
     */
    private fun setData(it: JobBean) {
        hideLoading()
        tv_title.text=it.title
        tv_money.text=it.repay+"元/天"
        // Settlement type "1" shows daily pay and "2" shows weekly. Any other value shows monthly:
        // "3", an empty string and null all end up as 月结.
        when (it.settletype) {
            "1" -> {
               tv_day.text="日结"
            }
            "2" -> {
                tv_day.text="周结"
            }
            else ->{
                tv_day.text="月结"
            }
        }
        if(it.tasktype=="1"){
        tv_task.text="注册任务"
        }else{
            tv_task.text="注册任务"
        }
        tv_person.text=it.number+"人"
        tv_gzms.text=it.description
        tv_rz.text=it.authenticate
        tv_wxts.text=it.tip
    }

}

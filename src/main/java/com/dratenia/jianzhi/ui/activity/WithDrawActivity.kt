/*
 * Shows a withdrawal screen. The balance comes from the injected money2, and the user picks one of
 * five fixed amounts in a grid. The account label shows the injected aliName2 or a name stored in
 * SpUtils. The chosen amount lives in money and in each MoneyBean's isSelectors flag, and initView
 * and onItemClick keep exactly one flag set. The submit button runs getWithDrawData, which checks
 * the label and the checkbox, fills the shared map and calls cashOutBean. startObserve then sends
 * success to setData, which closes the screen, and errors to nextError.
 */
package com.dratenia.jianzhi.ui.activity

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dratenia.common_base.route.RouterJump
import com.dratenia.common_base.util.toast
import com.dratenia.common_base.util.log.ZLogger
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.adapter.WithDrawMoneyAdapter
import com.dratenia.jianzhi.model.MoneyBean
import com.dratenia.jianzhi.util.SpUtils
import com.dratenia.jianzhi.vm.RequestViewModel

import java.util.ArrayList

@Route(path = "/integral_wall/WithDrawActivity")
class WithDrawActivity : BaseVMActivity<RequestViewModel>(),BaseQuickAdapter.OnItemClickListener{

    /**
     * Name read from SpUtils on every resume, used only when aliName2 is null or empty.
     */
    private  var aliName :String ?=null

    private val mAdapter by lazy {
        WithDrawMoneyAdapter()
    }

    @Autowired
    @JvmField
    var aliName2: String? = null

    @Autowired
    @JvmField
    var money2: String? = null

    /**
     * Currently selected amount as a string. It is null until initView selects the first item, and
     * the submit button does nothing while it is null.
     */
    private  var money :String ?=null

    override fun providerVMClass(): Class<RequestViewModel> = RequestViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_with_draw

    override fun initBar() {
        // The @Autowired fields stay null until this inject runs, so money2 and aliName2 are only
        // usable by code that runs after initBar.
        ARouter.getInstance().inject(this)
        val mTv = findViewById<TextView>(R.id.base_tv_title)
        mTv.text="提现"

        val mTv2 = findViewById<TextView>(R.id.base_tv_right)
        mTv2.text="提现记录"

        mImmersionBar!!.fitsSystemWindows(true).statusBarDarkFont(false, 0.2f).statusBarColor(R.color.blue)
            .keyboardEnable(true).init()
    }

    override fun initData() {
        setMap(mutableMapOf())
        ZLogger.e("================", money2.toString())
    }

    override fun onResume() {
        super.onResume()
        aliName = SpUtils.getInstance().getString("aliName")
        ZLogger.e("================", aliName.toString())
        ZLogger.e("================", aliName2.toString())
        // Precedence is aliName2, then the stored aliName, then the placeholder. For example,
        // aliName2 null with a stored name shows that stored name in parentheses.
        if (aliName2!=null && aliName2 != ""){
            findViewById<TextView>(R.id.tv_account).text="("+aliName2+")"
        }else if (aliName!=null && aliName != ""){
            findViewById<TextView>(R.id.tv_account).text="("+aliName+")"
            // The stored name is taken over as aliName2 and cleared, so later resumes keep it.
            aliName2 = aliName
            SpUtils.getInstance().put("aliName","")
        }else{
            findViewById<TextView>(R.id.tv_account).text="(未绑定)"
        }
        // Tapping the label opens the binding screen only while it shows the placeholder, so
        // tapping a bound account does nothing.
        findViewById<TextView>(R.id.tv_account).setOnClickListener {
            if(findViewById<TextView>(R.id.tv_account).text=="(未绑定)"){
                RouterJump.goJump("/integral_wall/BindingAliPayActivity")
            }
        }
    }

    override fun initView() {
        //跳转到提现记录
        findViewById<TextView>(R.id.base_tv_right).setOnClickListener {
            RouterJump.goJump("/integral_wall/WithDrawRecordActivity")
        }
        // With money2 null, string concatenation shows the text null followed by the unit.
        findViewById<TextView>(R.id.tv_money).text=money2+"元"
        val mList =ArrayList<MoneyBean>()
        mList.add(MoneyBean("20"))
        mList.add(MoneyBean("50"))
        mList.add(MoneyBean("200"))
        mList.add(MoneyBean("500"))
        mList.add(MoneyBean("1000"))

        mAdapter.replaceData(mList)
        // The flags are set after replaceData, and the notifyDataSetChanged call further down
        // redraws them, so money starts at the first amount, 20.
        mList.forEachIndexed { index, moneyBean ->
            moneyBean.isSelectors = index == 0
            if (index==0) money = moneyBean.money
        }
        findViewById<RecyclerView>(R.id.ry_choice).apply {
            // Four columns, so the five amounts take one full row and one item on a second row.
            layoutManager = GridLayoutManager(this@WithDrawActivity,4)
            mAdapter.setOnItemClickListener(this@WithDrawActivity)
            adapter = mAdapter
        }
        mAdapter.notifyDataSetChanged()

        //立即提现
        findViewById<Button>(R.id.btn_ljtx).setOnClickListener {
            if (money!=null){
                //支付宝 1
                getWithDrawData("1")
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            mCashOutBean.observe(this@WithDrawActivity){
                setData()
            }
            errMsg.observe(this@WithDrawActivity){
                nextError(it)
            }
        }
    }

    private fun nextError(it: String?) {
        hideLoading()
        toast(this, it!!)
    }

    private fun getWithDrawData(type: String) {
        // Checks run in order: account bound, then checkbox ticked. Each failure toasts and
        // returns before showLoading, so no loading indicator is left open.
        if (findViewById<TextView>(R.id.tv_account).text=="(未绑定)"){
            toast("请先绑定支付宝账号")
            return
        }
        val  box = findViewById<CheckBox>(R.id.im_check)
        if (!box.isChecked){
            toast("请选择提现方式")
            return
        }
        showLoading()
        // The map set in initData is cleared so keys from an earlier request are not sent again.
        map.clear()
        map["cash_type"]= type
        // money is non-null here because the button listener only calls this when money is set.
        map["number"]= money!!
        map["token"]= SpUtils.getInstance().getString("token")
        //请求获取数据
        mViewModel.cashOutBean(map)
    }

    /**
     * Runs on any emission of mCashOutBean, whose value is not read, and closes the screen.
     */
    private fun setData(){
        hideLoading()
        toast("提现成功")
        toast("提现申请成功，客服处理中，请等待！")
        finish()
    }

    /**
     * Clears every item's flag and then sets the tapped one. For example, tapping position 2 makes
     * money 200 and redraws the grid.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val mItem = adapter?.getItem(position) as MoneyBean
        mAdapter.apply {
            data.forEach {
                it.isSelectors = false
            }
        }
        mItem.isSelectors = true
        money = mItem.money
        mAdapter.notifyDataSetChanged()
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

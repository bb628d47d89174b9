/*
 * Binds each withdrawal record to one list row. The payment field picks the channel label. The
 * amount and creation time are shown as given, and the numeric status sets the result label's text
 * and color. The base adapter supplies mContext and calls convert for each bound row.
 */
package com.dratenia.jianzhi.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.WithDrawRecordBean
import kotlinx.android.synthetic.main.with_draw_record_item.view.*

class WithDrawRecordAdapter :
    BaseQuickAdapter<WithDrawRecordBean, BaseViewHolder>(R.layout.with_draw_record_item) {
    override fun convert(helper: BaseViewHolder, item: WithDrawRecordBean) {
        helper.itemView.apply {
            // Both the string alipay and the code 1 select the Alipay label; any other value, null
            // included, falls through to the WeChat label.
            if(item.payment == "alipay" || item.payment == "1"){
                tv_name.text = "支付宝提现"
            }else{
                tv_name.text = "微信提现"
            }

            tv_money.text = item.money
            tv_time.text = item.create_at
            // Statuses 0, 1 and 2 share the orange color and differ only in text; every other
            // value, such as 3 or -1, is shown as completed in grey.
            when (item.status) {
                0 -> {
                    tv_result.text = "拒绝"
                    tv_result.setTextColor(ContextCompat.getColor(mContext, R.color.FF7C24))
                }
                1 -> {
                    tv_result.text = "审核"
                    tv_result.setTextColor(ContextCompat.getColor(mContext, R.color.FF7C24))
                }
                2 -> {
                    tv_result.text = "审核通过"
                    tv_result.setTextColor(ContextCompat.getColor(mContext, R.color.FF7C24))
                }
                else -> {
                    tv_result.text = "已完成"
                    tv_result.setTextColor(ContextCompat.getColor(mContext, R.color.BEBEBE))
                }
            }
        }
    }
}

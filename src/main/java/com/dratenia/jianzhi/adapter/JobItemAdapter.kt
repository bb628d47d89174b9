/*
 * Binds each JobListBean to a row of the job list, putting its title, daily pay, place and
 * settlement wording into the row's text views.
 */
package com.dratenia.jianzhi.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.JobListBean

class JobItemAdapter : BaseQuickAdapter<JobListBean, BaseViewHolder>(R.layout.fragment_index_item) {
    override fun convert(helper: BaseViewHolder, item: JobListBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text=item.title
        // repay is joined as-is, so a repay of "150" shows as "150元/天".
        helper.itemView.findViewById<TextView>(R.id.tv_money).text=item.repay+"元/天"
        helper.itemView.findViewById<TextView>(R.id.tv_address).text=item.place
        // A settletype of "1" shows daily settlement and "2" shows weekly; any other value falls
        // to monthly.
        when (item.settletype) {
            "1" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_way).text="日结"
            }
            "2" -> {
                helper.itemView.findViewById<TextView>(R.id.tv_way).text="周结"
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tv_way).text="月结"
            }
        }
        if (item.popular == "0") {
            helper.itemView.findViewById<TextView>(R.id.tv_hot).text="热门"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_hot).text="热门"
        }
    }
}

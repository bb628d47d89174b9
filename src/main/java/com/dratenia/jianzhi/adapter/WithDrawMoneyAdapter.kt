/*
 * Binds MoneyBean amounts to the withdrawal amount list, and the isSelectors flag drives every
 * selected-looking part of a row. convert reads the flag on each bind, so a changed flag shows
 * only after that row is rebound.
 */
package com.dratenia.jianzhi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.model.MoneyBean

class WithDrawMoneyAdapter :
    BaseQuickAdapter<MoneyBean, BaseViewHolder>(R.layout.with_draw_money_item) {
    override fun convert(helper: BaseViewHolder, item: MoneyBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = item.money
        helper.itemView.findViewById<TextView>(R.id.tv_yuan).text = "元"
        // A selected item gets the orange outline, a visible tick and orange text. An unselected
        // item gets the gray outline, a tick set to GONE so it takes no space, and gray text.
        helper.itemView.findViewById<RelativeLayout>(R.id.re_money).isSelected = item.isSelectors
        helper.itemView.findViewById<RelativeLayout>(R.id.re_money).setBackgroundResource(
            if (item.isSelectors) R.drawable.shape_orange_check
            else R.drawable.shape_gray_check
        )
        helper.itemView.findViewById<ImageView>(R.id.im_choice).visibility =
            if (item.isSelectors) View.VISIBLE else View.GONE
        // The amount and its currency label get the same colour, so the pair looks like one value.
        helper.itemView.findViewById<TextView>(R.id.tv_money).setTextColor(
            ContextCompat.getColor(
                mContext,
                if (item.isSelectors) R.color.F35600 else R.color.B4B4CA
            )
        )
        helper.itemView.findViewById<TextView>(R.id.tv_yuan).setTextColor(
            ContextCompat.getColor(
                mContext,
                if (item.isSelectors) R.color.F35600 else R.color.B4B4CA
            )
        )
    }
}

package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean

/**
 * Publishes the whole data field, the account after the withdrawal.
 */
fun RequestViewModel.showCashOut(response: CommonResponse<CommonBean?>) {
    mCashOutBean.value = response.data
}

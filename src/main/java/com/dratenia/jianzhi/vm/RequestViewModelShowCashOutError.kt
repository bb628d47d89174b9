package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean

/**
 * Shares errMsg with the other error handlers.
 */
fun RequestViewModel.showCashOutError(response: CommonResponse<CommonBean?>) {
    errMsg.value = response.msg
}

package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse

/**
 * Shares errMsg with the other error handlers.
 */
fun RequestViewModel.withDrawRecordBeanFailure(response: CommonResponse<*>) {
    errMsg.value = response.msg
}

package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.LoginBean

/**
 * Shares errMsg with the other error handlers.
 */
fun RequestViewModel.registerBeanError(response: CommonResponse<LoginBean?>) {
    errMsg.value = response.msg
}

package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse

/**
 * Shares errMsg with the phone error handler, so both failures reach the same observer.
 */
fun RequestViewModel.showChangedPwdError(response: CommonResponse) {
    errMsg.value = response.msg
}

/*
 * Copies the password response's msg into errMsg, the same holder the phone error handler writes.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean

fun RequestViewModel.showChangedPwdError(response: CommonResponse<CommonBean?>) {
    errMsg.value = response.msg
}

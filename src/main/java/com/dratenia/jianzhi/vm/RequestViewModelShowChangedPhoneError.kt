/*
 * Copies the msg field of a phone response into the shared errMsg.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonPhoneResponse

fun RequestViewModel.showChangedPhoneError(response: CommonPhoneResponse<String?>) {
    errMsg.value = response.msg
}

/*
 * Stores the response's phone field, not its data, in mChangedPhoneBean.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonPhoneResponse

fun RequestViewModel.showChangedPhone(response: CommonPhoneResponse<String?>) {
    mChangedPhoneBean.value = response.phone
}

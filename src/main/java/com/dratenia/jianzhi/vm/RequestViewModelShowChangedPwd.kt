package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse

/**
 * Unlike the phone case, the whole data field is published unchanged.
 */
fun RequestViewModel.showChangedPwd(response: CommonResponse) {
    mChangedPwdBean.value = response.data
}

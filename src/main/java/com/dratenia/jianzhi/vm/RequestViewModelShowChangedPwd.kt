/*
 * Stores the response's data, which may be null, in mChangedPwdBean.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean

fun RequestViewModel.showChangedPwd(response: CommonResponse<CommonBean?>) {
    mChangedPwdBean.value = response.data
}

package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.LoginBean

/**
 * Publishes the new user's LoginBean unchanged.
 */
fun RequestViewModel.registerBeanSuccess(response: CommonResponse<LoginBean?>) {
    mRegisterBean.value = response.data
}

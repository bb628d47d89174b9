package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.common_base.api.CommonResponse

/**
 * Publishes the whole record list; the response comes untyped from withDrawRecordBeanRequest.
 */
fun RequestViewModel.withDrawRecordBeanSuccess(response: CommonResponse<*>) {
    (mWithDrawRecordBean as MutableLiveData<Any?>).value = response.data
}

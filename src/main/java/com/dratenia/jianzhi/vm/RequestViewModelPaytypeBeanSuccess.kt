/*
 * Publishes pay-type response data through mPaytypeBean, cast so untyped data can be assigned.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.common_base.api.CommonResponse

suspend fun RequestViewModel.paytypeBeanSuccess(response: CommonResponse<*>) {
        (mPaytypeBean as MutableLiveData<Any?>).value = response.data
    }

/*
 * Runs the password login call on the IO dispatcher, then hands the response to a handler that
 * publishes either its data through mLoginBean or its message through errMsg.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Posts the password login on the IO dispatcher, then publishes the data or the error message.
suspend fun RequestViewModel.loginBeanRequest(map: Map<String, Any>) {
        val response = withContext(Dispatchers.IO) { repository.postPwdLogin(map.asParams()) }
        // Both handlers close over the same response, so whichever one runs publishes what the IO
        // call returned.
        executeResponse(response, { loginBeanSuccess(response) }, { loginBeanError(response) })
    }

/**
 * The cast lets untyped response data be assigned; LiveData.setValue must run on the main thread.
 */
suspend fun RequestViewModel.loginBeanSuccess(response: CommonResponse<*>) {
        (mLoginBean as MutableLiveData<Any?>).value = response.data
    }

suspend fun RequestViewModel.loginBeanError(response: CommonResponse<*>) {
        errMsg.value = response.msg
    }

/*
 * Requests an SMS code off the main thread, then lets executeResponse route the result into
 * mSmsCodeBean or the message into errMsg.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.smsCodeBeanCoroutine(map: Map<String,Any>){
    // Only the network call runs on IO; withContext returns its result to the caller's context.
    val response = withContext(Dispatchers.IO) {
        repository.postSmsCode(map.asParams())
    }
    // Setting value needs the main thread.
    executeResponse(
        response,
        { mSmsCodeBean.value = response.data },
        {errMsg.value =  response.msg}
    )
}

/*
 * Posts registration parameters on the IO dispatcher, then passes the response to executeResponse
 * with callbacks that forward it to registerBeanSuccess or registerBeanError.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.registerBeanCoroutine(map:Map<String,Any>){
    val response = withContext(Dispatchers.IO) {
        repository.postRegister(map.asParams())
    }
    executeResponse(
        response,
        { registerBeanSuccess(response) },
        {registerBeanError(response)}
    )
}

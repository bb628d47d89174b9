/*
 * Posts asParams of the map to repository.postRegister on Dispatchers.IO; executeResponse then
 * receives callbacks writing response.data to mRegisterBean or response.msg to errMsg.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.registerBean(map:Map<String, Any>){
    val response = withContext(Dispatchers.IO){
        repository.postRegister(map.asParams())
    }
    executeResponse(response, {mRegisterBean.value = response.data}, { errMsg.value = response.msg })
}

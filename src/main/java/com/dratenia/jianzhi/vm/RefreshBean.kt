/*
 * Sends asParams of the map to repository.postRefresh; only that call runs on Dispatchers.IO, so
 * the mRefreshBean and errMsg callbacks run on the caller's dispatcher.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.refreshBean(map:Map<String, Any>){
    val response = withContext(Dispatchers.IO){
        repository.postRefresh(map.asParams())
    }
    executeResponse(response, {mRefreshBean.value = response.data}, { errMsg.value = response.msg })
}

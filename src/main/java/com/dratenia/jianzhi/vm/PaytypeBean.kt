/*
 * Posts asParams of the map to repository.postPaytype on Dispatchers.IO, then gives
 * executeResponse callbacks that store response.data in mPaytypeBean or response.msg in errMsg.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.paytypeBean(map:Map<String, Any>){
    val response = withContext(Dispatchers.IO){
        repository.postPaytype(map.asParams())
    }
    executeResponse(response, { mPaytypeBean.value = response.data }, { errMsg.value = response.msg })
}

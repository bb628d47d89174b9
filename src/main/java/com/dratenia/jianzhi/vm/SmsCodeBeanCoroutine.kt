package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RequestViewModel.smsCodeBeanCoroutine(map: Map<String,Any>){
    val response = withContext(Dispatchers.IO) {
        repository.postSmsCode(map.asParams())
    }
    // The cast throws ClassCastException if mSmsCodeBean is not a MutableLiveData; setting value
    // needs the main thread.
    executeResponse(
        response,
        { (mSmsCodeBean as MutableLiveData).value = response.data },
        {errMsg.value =  response.msg}
    )
}

package com.dratenia.jianzhi.vm

import androidx.lifecycle.MutableLiveData
import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Posts the job list request on the IO dispatcher, then publishes the data or the error message.
suspend fun RequestViewModel.jobListBeanRequest(map: Map<String, Any>) {
        // Only the request runs on IO; the caller's dispatcher then resumes, and it must be main,
        // since LiveData value assignment throws off the main thread.
        val response = withContext(Dispatchers.IO) { repository.postJoblist(map.asParams()) }
        executeResponse(response, { jobListBeanSuccess(response) }, { jobListBeanError(response) })
    }

fun RequestViewModel.jobListBeanSuccess(response: CommonResponse<*>) {
        (mJobListBean as MutableLiveData<Any?>).value = response.data
    }

suspend fun RequestViewModel.jobListBeanError(response: CommonResponse<*>) {
        errMsg.value = response.msg
    }

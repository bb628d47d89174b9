package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the withdrawal records on the IO dispatcher, then hands the response to the success or error callback.
 */
suspend fun RequestViewModel.withDrawRecordBeanRequest(map: Map<*, *>) {
    // withContext resumes on the caller's dispatcher, so the callbacks below run there, not on IO.
    val response: CommonResponse<*> = withContext(Dispatchers.IO) { withDrawRecordBeanResponse(map) }

    // Both callbacks get the whole response; executeResponse picks which one runs.
    executeResponse(
        response = response,
        successBlock = {
            withDrawRecordBeanSuccess(response)
        },
        errorBlock = {
            withDrawRecordBeanFailure(response)
        })


}

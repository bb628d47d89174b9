/*
 * Fetches cash-out records on the IO dispatcher, then hands the response to executeResponse.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 提现记录数据
 * @receiver RequestViewModel
 * @param map Map<String, Any>
 */
suspend fun RequestViewModel.withDrawRecordBeanCoroutine(map: Map<String, Any>) {
    // withContext suspends until the IO post finishes and resumes in the calling context with its
    // result.
    val response = withContext(Dispatchers.IO) {
        repository.postCashOutRecord(map.asParams())
    }
    // One callback stores the data in mWithDrawRecordBean, the other stores the message in errMsg.
    executeResponse(
        response,
        { mWithDrawRecordBean.value = response.data  },
        { errMsg.value = response.msg }
    )
}

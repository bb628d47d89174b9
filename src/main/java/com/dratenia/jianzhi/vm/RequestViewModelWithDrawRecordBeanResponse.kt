package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.WithDrawRecordBean

/**
 * Suspends on the repository call; withDrawRecordBeanRequest runs it inside withContext(Dispatchers.IO).
 */
suspend fun RequestViewModel.withDrawRecordBeanResponse(map: Map<*, *>): CommonResponse<List<WithDrawRecordBean>?> {
    return repository.postCashOutRecord(map.asParams())
}

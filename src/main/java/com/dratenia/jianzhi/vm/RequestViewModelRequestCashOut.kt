package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean

/**
 * Suspends on the repository call; cashOutBean runs it inside withContext(Dispatchers.IO).
 */
suspend fun RequestViewModel.requestCashOut(map: Map<*, *>): CommonResponse<CommonBean?> {
    return repository.postCashOut(map.asParams())
}

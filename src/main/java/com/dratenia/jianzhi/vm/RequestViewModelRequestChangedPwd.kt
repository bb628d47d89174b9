package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse

/**
 * Suspends on the repository call; changedPwdBean runs it inside withContext(Dispatchers.IO).
 */
suspend fun RequestViewModel.requestChangedPwd(map: Map<*, *>): CommonResponse {
    return repository.postChangedPwd(map)
}

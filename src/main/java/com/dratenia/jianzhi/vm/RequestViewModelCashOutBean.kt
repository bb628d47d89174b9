/*
 * Runs a cash-out request on the IO dispatcher inside viewModelScope, then passes the response to
 * executeResponse with one callback for showCashOut and one for showCashOutError.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.viewModelScope
import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun RequestViewModel.cashOutBean(map: Map<*, *>) {
    // 可以利用viewModelScope完成协程
    viewModelScope.launch {
        // The callbacks below run only after this IO call returns.
        val mResponse: CommonResponse<CommonBean?> = withContext(Dispatchers.IO) {
            requestCashOut(map)
        }
        executeResponse(mResponse, { showCashOut(mResponse) }, {
            showCashOutError(mResponse)
        })
    }
}

/*
 * Sends a password-change request from viewModelScope: requestChangedPwd runs on the IO
 * dispatcher, and executeResponse then receives callbacks for showChangedPwd and
 * showChangedPwdError.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.viewModelScope
import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.service.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun RequestViewModel.changedPwdBean(map: Map<*, *>) {
    // The launched coroutine is cancelled along with the ViewModel's scope.
    viewModelScope.launch {
        val mResponse: CommonResponse<CommonBean?> = withContext(Dispatchers.IO) {
            requestChangedPwd(map)
        }
        executeResponse(mResponse, { showChangedPwd(mResponse) }, {
            showChangedPwdError(mResponse)
        })
    }
}

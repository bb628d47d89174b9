/*
 * Sends a phone-change request from viewModelScope, awaiting requestChangedPhone on the IO
 * dispatcher, and routes the result through executePhoneResponse to showChangedPhone or
 * showChangedPhoneError.
 */
package com.dratenia.jianzhi.vm

import androidx.lifecycle.viewModelScope
import com.dratenia.common_base.api.CommonPhoneResponse
import com.dratenia.jianzhi.service.executePhoneResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun RequestViewModel.changedPhoneBean(map: Map<*, *>) {
    viewModelScope.launch {
        val mResponse: CommonPhoneResponse<String?> = withContext(Dispatchers.IO) {
            requestChangedPhone(map)
        }
        // Uses the phone-specific response checker, not executeResponse.
        executePhoneResponse(mResponse, { showChangedPhone(mResponse) }, {
            showChangedPhoneError(mResponse)
        })
    }
}

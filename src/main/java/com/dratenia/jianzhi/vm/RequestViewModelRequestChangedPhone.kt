/*
 * Converts the map with asParams and returns repository.postChangedPhone's response unchanged.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonPhoneResponse

suspend fun RequestViewModel.requestChangedPhone(map: Map<*, *>): CommonPhoneResponse<String?> {
    return repository.postChangedPhone(map.asParams())
}

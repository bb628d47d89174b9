/*
 * Same status dispatch as executePhoneResponse, but for CommonResponse: 0 calls successBlock, -99
 * clears SpUtils storage and jumps to /app/LoginActivity, and anything else calls errorBlock.
 */
package com.dratenia.jianzhi.service

import com.dratenia.common_base.api.CommonResponse
import com.dratenia.common_base.route.RouterJump
import com.dratenia.jianzhi.util.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun executeResponse(
        response: CommonResponse<out Any?>,
        successBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.() -> Unit
) {
    coroutineScope {
        // Any other status, including other negative codes, falls through to errorBlock.
        when (response.status) {
            0 -> successBlock()
            -99 -> {
                SpUtils.getInstance().clear()
                RouterJump.goJump("/app/LoginActivity")
            }
            else -> errorBlock()
        }
    }
}

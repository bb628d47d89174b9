/*
 * Publishes a failed pay-type response's message through errMsg for observers.
 */
package com.dratenia.jianzhi.vm

import com.dratenia.common_base.api.CommonResponse

suspend fun RequestViewModel.paytypeBeanError(response: CommonResponse<*>) {
        errMsg.value = response.msg
    }

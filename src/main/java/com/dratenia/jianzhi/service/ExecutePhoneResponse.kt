/*
 * Dispatches a CommonPhoneResponse by its status: 0 runs successBlock, -99 clears stored
 * preferences and routes to the login screen, and any other status runs errorBlock.
 */
package com.dratenia.jianzhi.service

import com.dratenia.common_base.api.CommonPhoneResponse
import com.dratenia.common_base.route.RouterJump
import com.dratenia.jianzhi.util.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 *Describe:对后台返回的手机类型解析成功或者失败
 */
suspend fun executePhoneResponse(
    response: CommonPhoneResponse<out Any?>,
    successBlock: suspend CoroutineScope.() -> Unit,
    errorBlock: suspend CoroutineScope.() -> Unit
) {
    // coroutineScope gives both blocks their CoroutineScope receiver and returns only after any
    // coroutines they launch have finished.
    coroutineScope {
        when (response.status) {
            0 -> successBlock()                        //请求成功
            -99 -> {                                  //清除本地数据并跳转登录页
                // For -99 neither block runs, so the caller gets no callback.
                SpUtils.getInstance().clear()
                RouterJump.goJump("/app/LoginActivity")
            }
            else -> errorBlock()
        }
    }
}

/*
 * Exposes the app's network requests as suspend functions for coroutine callers. Each method
 * forwards its form-style key/value body to the matching RequestService call and wraps it in
 * BaseRepository's apiCall, except the phone change, which uses apiPhoneCall. All methods share
 * one lazily built service instance.
 */
package com.dratenia.jianzhi.repository

import com.dratenia.common_base.api.BaseRepository
import com.dratenia.jianzhi.service.RequestService
import com.dratenia.jianzhi.service.RetrofitClient

class RequestRepository : BaseRepository() {

    /**
     * Kotlin's default lazy is synchronized, so the service is built through RetrofitClient once,
     * on the first repository call, and then reused.
     */
    private val userService by lazy {
        RetrofitClient.getService(RequestService::class.java)
    }

    /**
     * 密码登录
     * @param body Map<String, String>
     * @return CommonResponse<LoginBean>
     */
    suspend fun postPwdLogin(body: Map<String, String>) = apiCall { userService.postPwdLogin(body) }

    /**
     * 注册
     * @param body Map<String, String>
     * @return CommonResponse<LoginBean>
     */
    suspend fun postRegister(body: Map<String, String>) = apiCall { userService.postRegister(body) }

    /**
     * 发送验证码
     * @param body Map<String, String>
     * @return CommonResponse<CommonBean>
     */
    suspend fun postSmsCode(body: Map<String, String>) = apiCall { userService.postSmsCode(body) }

    /**
     * 修改密码
     * @param body Map<String, String>
     * @return CommonResponse<CommonBean>
     */
    suspend fun postChangedPwd(body: Map<String, String>) = apiCall { userService.postChangedPwd(body) }

    /**
     * 修改手机号
     * @param body Map<String, String>
     * @return CommonPhoneResponse<String>
     */
    suspend fun postChangedPhone(body: Map<String, String>) = apiPhoneCall { userService.postChangedPhone(body) }

    /**
     * The methods from here on follow the same pattern as the documented ones: the body map goes
     * to the service unchanged.
     */
    suspend fun postJoblist(body: Map<String, String>)
            = apiCall { userService.postJoblist(body) }

    suspend fun postJob(body: Map<String, String>)
            = apiCall {userService.postJob(body) }

    /**
     * This is the only request here that sends no body.
     */
    suspend fun postBanner()
            = apiCall {userService.postBanner() }

    suspend fun postRefresh(body: Map<String, String>)
            = apiCall { userService.postRefresh(body)}

    suspend fun postPaytype(body: Map<String, String>)
            = apiCall {userService.postPaytype(body)}

    suspend fun postCashOut(body: Map<String, String>)
            = apiCall {userService.postCashOut(body)}

    suspend fun postCashOutRecord(body: Map<String, String>)
            = apiCall {userService.postCashOutRecord(body)}

    /**
     * This also goes through apiCall, so it shares the same response wrapping as the other
     * requests.
     */
    suspend fun postHiddenFunc(body: Map<String, String>)
            = apiCall {userService.postHiddenFunc(body)}


}

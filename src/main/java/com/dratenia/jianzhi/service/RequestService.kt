/*
 * Declares the backend endpoints as a Retrofit interface, whose implementation Retrofit generates
 * from the annotations; RetrofitClient.getService builds the instance. Each endpoint is a POST,
 * and all but postBanner send a string map as the JSON request body through the Gson converter.
 * Every endpoint returns a response wrapper around a typed, nullable payload, and its status field
 * is what executeResponse and executePhoneResponse dispatch on. All functions are suspend, so they
 * must be called from a coroutine, and the relative paths resolve against Api.baseUrl.
 */
package com.dratenia.jianzhi.service

import com.dratenia.common_base.api.CommonPhoneResponse
import com.dratenia.common_base.api.CommonResponse
import com.dratenia.jianzhi.model.BannerBean
import com.dratenia.jianzhi.model.CommonBean
import com.dratenia.jianzhi.model.HiddenListBean
import com.dratenia.jianzhi.model.JobBean
import com.dratenia.jianzhi.model.JobListBean
import com.dratenia.jianzhi.model.LoginBean
import com.dratenia.jianzhi.model.WithDrawRecordBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * postChangedPhone is the only endpoint returning CommonPhoneResponse, which matches
 * executePhoneResponse. postBanner sends no body. The two cash-out calls accept null map values,
 * which Gson leaves out of the JSON by default.
 */
interface RequestService {
    //短信加密获取
    @POST("/recruitment/voice")
    suspend fun postSmsCode(@Body map: Map<String, String>): CommonResponse<CommonBean?>

    //注册
    @POST("/recruitment/register")
    suspend fun postRegister(@Body map: Map<String, String>): CommonResponse<LoginBean?>

    //登录
    @POST("/recruitment/login")
    suspend fun postPwdLogin(@Body map: Map<String, String>): CommonResponse<LoginBean?>

    //设置支付密码
    @POST("/recruitment/paytype")
    suspend fun postPaytype(@Body map: Map<String, String>): CommonResponse<CommonBean?>

    //修改登录密码
    @POST("/recruitment/changedPwd")
    suspend fun postChangedPwd(@Body map: Map<String, String>): CommonResponse<CommonBean?>

    //修改绑定的手机号码
    @POST("/recruitment/changedPhone")
    suspend fun postChangedPhone(@Body map: Map<String, String>): CommonPhoneResponse<String?>

    //发布的兼职
    @POST("/recruitment/job")
    suspend fun postJob(@Body map: Map<String, String>): CommonResponse<JobBean?>

    //有效期内的兼职列表
    @POST("/recruitment/joblist")
    suspend fun postJoblist(@Body map: Map<String, String>): CommonResponse<List<JobListBean>?>

    //隐藏列表
    @POST("/recruitment/hiddenFunc")
    suspend fun postHiddenFunc(@Body map: Map<String, String>): CommonResponse<HiddenListBean?>

    //刷新职位共享
    @POST("/recruitment/refresh")
    suspend fun postRefresh(@Body map: Map<String, String>): CommonResponse<CommonBean?>

    //首页广告位
    @POST("/recruitment/banner")
    suspend fun postBanner(): CommonResponse<List<BannerBean>?>

    //提现列表
    @POST("/recruitment/cashlog")
    suspend fun postCashOutRecord(@Body map: Map<String, String?>): CommonResponse<List<WithDrawRecordBean>?>

    //提现
    @POST("/recruitment/cash_out")
    suspend fun postCashOut(@Body map: Map<String, String?>): CommonResponse<CommonBean?>

}

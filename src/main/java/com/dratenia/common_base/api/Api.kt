/*
 * Holds app-wide constants and settable addresses: the Bugly app id, the API base address,
 * agreement and résumé pages, and customer service.
 */
package com.dratenia.common_base.api

object Api {
    // Bugly app id
    const val BUGLY_APPID= "YOUR_BUGLY_APPID"
    // 基本URL
    var baseUrl = "http://api.service.example/"

    /**
     * The three page addresses below are concatenated from this value once, when the object first
     * initializes, so reassigning it later leaves them unchanged.
     */
    private var baseUrl2 = "http://api.service.example:88/"

    //条款
    var userRuleUrl = baseUrl2+"#/pages/index/regagreement"
    var privacyRuleUrl = baseUrl2+"#/pages/index/privacyagreement"
    var jianLiUrl = baseUrl2+"#/pages/editresume/editresume"
    //客服
    var serviceUrl = "https://jq.qq.com/?_wv=1027&k=YOUR_GROUP_KEY"
}

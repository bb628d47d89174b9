package com.dratenia.jianzhi.model

// 通用类
data class CommonBean(
    var money: String,
    var account: String,
    var alipay: String,
    var wxpay: String
)

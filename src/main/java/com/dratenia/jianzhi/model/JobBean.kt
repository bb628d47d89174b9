/*
 * Immutable data holder with thirteen String fields and no defaults, so every value must be passed
 * to the constructor.
 */
package com.dratenia.jianzhi.model

data class JobBean(
        val id: String,
        val title: String,
        val repay: String,
        val place: String,
        val settletype: String, // 结算类型
        val popular: String, // 热门
        val tasktype: String, // 任务类型
        val claim: String,
        val description: String, // 任务描述
        val tip: String, // 小贴士
        val authenticate: String,
        val number: String,
        val open_status: String
)

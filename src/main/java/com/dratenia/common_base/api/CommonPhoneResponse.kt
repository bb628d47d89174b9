/*
 * Response wrapper with a numeric status, a message and a phone number string.
 */
package com.dratenia.common_base.api

data class CommonPhoneResponse<T>(
    val status: Int,
    val msg: String,
    val phone: String
)

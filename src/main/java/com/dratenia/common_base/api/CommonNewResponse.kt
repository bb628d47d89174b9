/*
 * Generic response wrapper with a numeric code, a message and a nullable result of type T.
 */
package com.dratenia.common_base.api

data class CommonNewResponse<T>(
    val code: Int,
    val message: String,
    val result: T?
)

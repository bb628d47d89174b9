package com.dratenia.common_base.util.log

/**
 * What LoggingInterceptor writes: BASIC is the request line and the response status with its time.
 */
enum class Level {
    BASIC
}

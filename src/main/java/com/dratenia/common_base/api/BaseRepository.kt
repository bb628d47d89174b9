/*
 * Gives repositories three suspend helpers, one for each response wrapper type. Each simply
 * invokes the passed request lambda and returns its wrapper unchanged, and any exception thrown by
 * the call reaches the caller. Because they are inline with crossinline lambdas, the request code
 * is inlined at every call site.
 */
package com.dratenia.common_base.api

open class BaseRepository {

    suspend inline fun <T> apiCall(
        crossinline call: suspend () -> CommonResponse<T>
    ):  CommonResponse<T> {

        return call()

    }

    suspend inline fun <T> apiPhoneCall(
        crossinline call: suspend () -> CommonPhoneResponse<T>
    ): CommonPhoneResponse<T> {

        return call()

    }

    suspend inline fun <T> apiCallNew(
        crossinline call: suspend () -> CommonNewResponse<T>
    ): CommonNewResponse<T> {

        return call()

    }

}

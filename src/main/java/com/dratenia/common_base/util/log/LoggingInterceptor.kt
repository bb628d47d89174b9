/*
 * An OkHttp interceptor made through its Builder, which starts with logging off, level BASIC,
 * priority INFO and the tags "Request" and "Response". intercept times the whole chain.proceed
 * call, so the time it reports covers the interceptors after it as well as the network.
 */
package com.dratenia.common_base.util.log

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and response at the builder's level, priority and tags when loggable;
 * otherwise it only passes them on.
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With logging off, no time is taken and nothing is written.
        if (!builder.loggable) return chain.proceed(request)
        val start = System.nanoTime()
        when (builder.level) {
            Level.BASIC -> Log.println(builder.priority, builder.requestTag, "--> ${request.method} ${request.url}")
        }
        val response = chain.proceed(request)
        // Nanoseconds become whole milliseconds by truncation, so 2_499_999 ns is logged as 2ms.
        val ms = (System.nanoTime() - start) / 1_000_000
        when (builder.level) {
            Level.BASIC -> Log.println(builder.priority, builder.responseTag, "<-- ${response.code} ${request.url} (${ms}ms)")
        }
        return response
    }

    class Builder {
        internal var loggable = false
        internal var level = Level.BASIC
        internal var priority = Log.INFO
        internal var requestTag = "Request"
        internal var responseTag = "Response"

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }

        fun setLevel(level: Level) = apply { this.level = level }

        fun log(priority: Int) = apply { this.priority = priority }

        fun request(tag: String) = apply { requestTag = tag }

        fun response(tag: String) = apply { responseTag = tag }

        /**
         * The interceptor keeps this builder itself, not its values, so a setter called after
         * build still changes what later requests log.
         */
        fun build() = LoggingInterceptor(this)
    }
}

/*
 * Builds Retrofit service instances over an OkHttp client with timeouts, a disk cache, persistent
 * cookies and a header interceptor. The cache, cookie jar and logger are shared object fields,
 * while getService builds a new OkHttpClient and Retrofit on every call. Each request passes
 * through the header interceptor first, which attaches the stored token and device details, then
 * through the logging interceptor before reaching the network.
 */
package com.dratenia.jianzhi.service

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.dratenia.common_base.api.Api
import com.dratenia.common_base.util.log.Level
import com.dratenia.common_base.util.log.LoggingInterceptor
import com.dratenia.common_base.util.log.ZLogger
import com.dratenia.jianzhi.BuildConfig
import com.dratenia.jianzhi.util.ChannelUtil
import com.dratenia.jianzhi.util.LibApplication
import com.dratenia.jianzhi.util.SpUtils
import android.content.res.Resources
import android.os.Build
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The initializer reads LibApplication.CONTEXT, so it must be set before this object is first
     * used.
     */
    private val cacheDir = File(LibApplication.CONTEXT.cacheDir, "work")
    /**
     * The value is in seconds and is applied separately to connect, read and write.
     */
    private const val TIME_OUT = 10
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size OkHttp evicts the cache down to.
     */
    private const val cacheSize = 10 * 1024 * 1024L
    private val cache = Cache(cacheDir, cacheSize)
    /**
     * SetCookieCache keeps cookies in memory and they are saved to SharedPreferences, so the
     * session survives restarts.
     */
    private val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(LibApplication.CONTEXT)
        )
    }
    private val log = LoggingInterceptor.Builder().loggable(false)
        .setLevel(Level.BASIC)
        .log(Log.WARN).request("zLog").response("zLog").build()

    /**
     * Each call builds a new client, but every client shares the same cache and cookie jar.
     */
    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .cache(cache)
            .cookieJar(cookieJar)
            .retryOnConnectionFailure(true)
            .addInterceptor(addHeaderInterceptor())
            .addInterceptor(log)
            .build()
    }

    /*
    添加header拦截器
     */
    private fun addHeaderInterceptor(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originRequest = chain.request()
                ZLogger.e("----->token")
                // The token is read from SpUtils on every request, so a newly saved or cleared
                // token applies to the next call. header() replaces any existing value of the same
                // name.
                val request = originRequest.newBuilder().header("apptoken", SpUtils.getInstance().getString("token"))
                    .header("appdevice", "android").header("plat", ChannelUtil.getChannel())
                    .header("appversion", BuildConfig.VERSION_CODE.toString())
                    .header("device-density", Resources.getSystem().displayMetrics.density.toString())
                    .header("model", Build.MODEL)
                    .header("versionname", BuildConfig.VERSION_NAME)
                    .header("os_version", Build.VERSION.RELEASE).build()
                // The logging interceptor was added after this one, so it sees these headers.
                return chain.proceed(request)
            }
        }
    }

    /**
     * Each call creates a new client and Retrofit, so callers keep the returned service rather
     * than calling this per request.
     */
    fun <S> getService(serviceClass: Class<S>): S {
        return Retrofit.Builder().client(getOkHttpClient())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Api.baseUrl)
            .build()
            .create(serviceClass)
    }
}

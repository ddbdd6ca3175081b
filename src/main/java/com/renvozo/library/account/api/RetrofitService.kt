/*
 * Builds Retrofit service proxies that share 15-second connect, read and write timeouts and Gson
 * conversion. createService caches one Retrofit per host, with only a signing interceptor, while
 * createNewService builds a fresh client on each call with token refresh, header and signing
 * interceptors in that order. Both public methods are synchronized on the object, so the HashMap
 * cache is only touched under that lock.
 */
package com.renvozo.library.account.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Retrofit单例
 *
 */
internal object RetrofitService {

    private val services = HashMap<String, Retrofit?>()
    /**
     * A lazily built plain client with the same timeouts and no interceptors; the Retrofit
     * builders here create their own clients instead.
     */
    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS)
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS)
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS)
        builder.build()
    }

    private fun createRetrofit(host: String): Retrofit {
        val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
        val httpBuilder = OkHttpClient.Builder()
        httpBuilder.connectTimeout(15000L, TimeUnit.MILLISECONDS)
        httpBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS)
        httpBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS)
        // 增加签名拦截
        httpBuilder.addInterceptor(HttpSignInterceptor())
        retrofitBuilder.client(httpBuilder.build())
        //增加gson解析
        val gson = Gson()
        val factory: GsonConverterFactory = GsonConverterFactory.create(gson)
        retrofitBuilder.addConverterFactory(factory)
        retrofitBuilder.baseUrl(host)
        val retrofit: Retrofit = retrofitBuilder.build()
        // The Retrofit is stored before it is returned, so later createService calls for the same
        // host reuse it.
        services[host] = retrofit
        return retrofit
    }

    @Synchronized
    fun <T > createNewService(host: String, clazz: Class<T>): T {
        val retrofitBuilder = Retrofit.Builder()
        val httpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        httpBuilder.connectTimeout(15000L, TimeUnit.MILLISECONDS)
        httpBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS)
        httpBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS)
        // The refresh interceptor is added first, so its proceed calls, including the refresh
        // request it builds, pass through the header and signing interceptors.
        httpBuilder.addInterceptor(RefreshTokenInterceptor())
        // header 拦截器
        httpBuilder.addInterceptor(HeaderInterceptor())
        // 增加签名拦截
        httpBuilder.addInterceptor(HttpSignInterceptor())
        retrofitBuilder.client(httpBuilder.build())
        //增加gson解析
        val gson = Gson()
        val factory: GsonConverterFactory = GsonConverterFactory.create(gson)
        retrofitBuilder.addConverterFactory(factory)
        retrofitBuilder.baseUrl(host)
        val retrofit: Retrofit = retrofitBuilder.build()
        // Nothing is cached here, so each call creates a new OkHttpClient and Retrofit.
        return retrofit.create(clazz)
    }

    @Synchronized
    fun <T > createService(host: String, clazz: Class<T>): T {
        // The host string is the cache key, so hosts that differ only in spelling, such as a
        // trailing slash, get separate Retrofit instances.
        var retrofit: Retrofit? = services[host]
        if (retrofit == null) {
            retrofit = createRetrofit(host)
        }
        return retrofit.create(clazz)
    }
}

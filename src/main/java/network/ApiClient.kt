/*
 * Builds one shared MTApiService. getInstance creates the ApiClient on first use, and its
 * constructor builds an OkHttp client from the companion's timeout fields, then a Retrofit
 * instance that uses Gson and ApiConfig's base URL. The timeout fields and timeUnit are read only
 * during construction, so they must be set before the first getInstance call.
 */
package network

import adapter.CallAdapterFactory
import app.json.adapter.IntegerJsonAdapter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvozo.pay.internal.network.api.MTApiService
import config.ApiConfig
import debug.DebugConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 持有 MTApiService 的单例网络客户端
 */
class ApiClient {
    @JvmField
    val service: MTApiService

    companion object {
        @Volatile
        @JvmField
        var instance: ApiClient? = null
        /**
         * Applies to all three timeouts; with the default MILLISECONDS each 10000L is ten seconds.
         */
        @JvmField
        var timeUnit: TimeUnit = TimeUnit.MILLISECONDS
        @JvmField
        var connectTimeout: Long = 10000L
        @JvmField
        var readTimeout: Long = 10000L
        @JvmField
        var writeTimeout: Long = 10000L

        @JvmStatic
        fun getInstance(): ApiClient {
            // The second check inside the class lock stops two threads that both saw null from
            // each building a client.
            if (null == instance) {
                val lock: Class<*> = ApiClient::class.java
                synchronized(lock) {
                    if (null == instance) {
                        instance = ApiClient()
                    }
                }
            }
            return instance!!
        }

    }

    init {
        val clientBuilder: OkHttpClient.Builder =
            OkHttpClient.Builder()
        // Added only when DebugConfig.enabled; at BODY level it logs headers and full request and
        // response bodies.
        if (DebugConfig.enabled) {
            val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
            val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
            interceptor.level = level
            clientBuilder.addInterceptor(interceptor)
        }

        clientBuilder.connectTimeout(connectTimeout, timeUnit)
        clientBuilder.readTimeout(readTimeout, timeUnit)
        clientBuilder.writeTimeout(writeTimeout, timeUnit)
        val client: OkHttpClient = clientBuilder.build()

        val server = ApiConfig.baseUrl
        when {
            else -> {
                val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
                retrofitBuilder.baseUrl(server)
                val adapterFactory: CallAdapterFactory = CallAdapterFactory()
                retrofitBuilder.addConverterFactory(adapterFactory)
                // Maps property names to snake_case JSON keys, e.g. userId is read from user_id.
                val gsonBuilder: GsonBuilder = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                // Registered for both boxed Integer and primitive int, so nullable and non-null
                // Int properties both use IntegerJsonAdapter.
                gsonBuilder.registerTypeAdapter(Int::class.javaObjectType, IntegerJsonAdapter())
                gsonBuilder.registerTypeAdapter(Int::class.java, IntegerJsonAdapter())
                val gson: Gson = gsonBuilder.create()
                if (gson == null) {
                    throw NullPointerException("gson == null")
                }

                val converterFactory = GsonConverterFactory.create(gson)

                // Retrofit consults converter factories in the order they were added, so the
                // factory added earlier is asked before Gson.
                retrofitBuilder.addConverterFactory(converterFactory)
                retrofitBuilder.callFactory(client)
                this.service = retrofitBuilder.build().create(MTApiService::class.java)
            }
        }
    }
}

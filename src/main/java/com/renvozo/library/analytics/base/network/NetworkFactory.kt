/*
 * Builds and caches two OkHttp clients, one for test and one for normal use, each carrying the
 * shared application and network interceptor lists. Every change to those lists clears both cached
 * clients under the object's monitor. The next getOkHttpClient call then builds a fresh client
 * with the current lists, while clients already handed out keep the old ones. Test clients also
 * get an SSL context built around MyTrustManager, plus TrustAllHostnameVerifier.
 */
package com.renvozo.library.analytics.base.network

import com.renvozo.library.analytics.base.logging.BaseLog
import java.security.SecureRandom

public object NetworkFactory {
    private var testOkHttpClient: okhttp3.OkHttpClient? = null

    private var defaultOkHttpClient: okhttp3.OkHttpClient? = null

    /**
     * Kept in insertion order; buildOkHttpClient adds them in that order, so earlier entries run
     * first on each call.
     */
    private val interceptors = java.util.LinkedList<okhttp3.Interceptor>()

    private val networkInterceptors = java.util.LinkedList<okhttp3.Interceptor>()

    /**
     * Callers hold the NetworkFactory monitor when calling this.
     */
    private fun resetClients() {
        testOkHttpClient = null
        defaultOkHttpClient = null
    }

    @kotlin.jvm.JvmStatic
    public fun addInterceptor(vararg newInterceptors: okhttp3.Interceptor) {
        kotlin.synchronized(this) {
            interceptors.addAll(newInterceptors.asList())
            resetClients()
        }
    }

    @kotlin.jvm.JvmStatic
    public fun addNetworkInterceptor(vararg newInterceptors: okhttp3.Interceptor) {
        kotlin.synchronized(this) {
            networkInterceptors.addAll(newInterceptors.asList())
            resetClients()
        }
    }

    @kotlin.jvm.JvmStatic
    public fun clearAllInterceptor() {
        kotlin.synchronized(this) {
            interceptors.clear()
            networkInterceptors.clear()
            resetClients()
        }
    }

    @kotlin.jvm.JvmStatic
    public fun createClient(isTest: kotlin.Boolean): NetworkClient {
        return OkHttpNetworkClient(getOkHttpClient(isTest))
    }

    @kotlin.jvm.JvmStatic
    public fun getOkHttpClient(isTest: kotlin.Boolean): okhttp3.OkHttpClient {
        return if (isTest) {
            // Checks the cache outside the lock, then again inside it, so two threads that both
            // see null build only one client. The lock is the same monitor the interceptor methods
            // use, so a build never reads a list while it is being changed.
            testOkHttpClient ?: synchronized(NetworkFactory) {
                testOkHttpClient ?: buildOkHttpClient(true).also { testOkHttpClient = it }
            }
        } else {
            defaultOkHttpClient ?: synchronized(NetworkFactory) {
                defaultOkHttpClient ?: buildOkHttpClient(false).also { defaultOkHttpClient = it }
            }
        }
    }

    @kotlin.jvm.JvmStatic
    public fun removeInterceptor(vararg newInterceptors: okhttp3.Interceptor) {
        synchronized(this) {
            newInterceptors.forEach {
                // LinkedList.remove drops only the first equal entry, so an interceptor added
                // twice needs two removals.
                interceptors.remove(it)
            }
            resetClients()
        }
    }

    @kotlin.jvm.JvmStatic
    public fun removeNetworkInterceptor(vararg newInterceptors: okhttp3.Interceptor) {
        synchronized(this) {
            newInterceptors.forEach { interceptor ->
                networkInterceptors.remove(interceptor)
            }
            resetClients()
        }
    }

    private fun buildOkHttpClient(isTest: kotlin.Boolean): okhttp3.OkHttpClient {
        val clientBuilder = okhttp3.OkHttpClient.Builder()
        // Connection setup may take up to 30 seconds, and each read or write may wait up to 15
        // seconds.
        clientBuilder.connectTimeout(30000L, java.util.concurrent.TimeUnit.MILLISECONDS)
        clientBuilder.writeTimeout(15000L, java.util.concurrent.TimeUnit.MILLISECONDS)
        clientBuilder.readTimeout(15000L, java.util.concurrent.TimeUnit.MILLISECONDS)
        clientBuilder.retryOnConnectionFailure(true)
        if (interceptors.isNotEmpty()) {
            interceptors.indices.forEach {
                clientBuilder.addInterceptor(interceptors[it])
            }
        }
        if (networkInterceptors.isNotEmpty()) {
            networkInterceptors.indices.forEach {
                clientBuilder.addNetworkInterceptor(networkInterceptors[it])
            }
        }
        // test clients set their trust manager and host name verifier explicitly
        if (isTest) {
            val manager = MyTrustManager
            val context = NetworkFactory.createSslContext(manager)
            // If no SSL context could be made, the test client keeps the platform's default TLS
            // setup.
            if (context != null) {
                // The builder drops its cached routes itself when the socket factory, trust
                // manager or hostname verifier changes, so routes tied to the old TLS setup are
                // not reused.
                clientBuilder.sslSocketFactory(context.getSocketFactory(), manager)
                val verifier: javax.net.ssl.HostnameVerifier = TrustAllHostnameVerifier
                clientBuilder.hostnameVerifier(verifier)
            }
        }
        return clientBuilder.build()
    }

    @kotlin.jvm.JvmStatic
    public fun createSslContext(manager: javax.net.ssl.TrustManager?): javax.net.ssl.SSLContext? {
        var context: javax.net.ssl.SSLContext? = null
        try {
            // Both checked exceptions are logged and swallowed; context stays null only when
            // getInstance throws.
            context = javax.net.ssl.SSLContext.getInstance("TLS")
            context!!.init(null, arrayOf(manager), SecureRandom())
        } catch (e: java.security.KeyManagementException) {
            BaseLog.e("nf", "" + e)
        } catch (e: java.security.NoSuchAlgorithmException) {
            BaseLog.e("nf", "" + e)
        }
        return context
    }

    public object MyTrustManager : javax.net.ssl.X509TrustManager {
        /**
         * Built once, on first use, from the default TrustManagerFactory with a null KeyStore,
         * which selects the platform's default trusted certificates. first() throws if the factory
         * returns no X509TrustManager.
         */
        private val delegate: javax.net.ssl.X509TrustManager by lazy {
            val factory = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as java.security.KeyStore?)
            factory.trustManagers.filterIsInstance<javax.net.ssl.X509TrustManager>().first()
        }

        override fun checkClientTrusted(x509Certificates: kotlin.Array<out java.security.cert.X509Certificate>, authType: kotlin.String): kotlin.Unit {
            delegate.checkClientTrusted(x509Certificates, authType)
        }

        override fun checkServerTrusted(x509Certificates: kotlin.Array<out java.security.cert.X509Certificate>, authType: kotlin.String): kotlin.Unit {
            delegate.checkServerTrusted(x509Certificates, authType)
        }

        override fun getAcceptedIssuers(): kotlin.Array<out java.security.cert.X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

    public object TrustAllHostnameVerifier : javax.net.ssl.HostnameVerifier {
        override fun verify(hostname: kotlin.String, session: javax.net.ssl.SSLSession): kotlin.Boolean {
            // Defers to the default HttpsURLConnection verifier, so host names are checked the
            // same way as for a plain HttpsURLConnection.
            return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }
}

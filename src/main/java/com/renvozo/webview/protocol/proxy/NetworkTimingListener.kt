/*
 * Records, for each OkHttp call, the wall-clock millisecond at which each connection and exchange
 * phase starts or ends, for a Gson-serialized timing report. As a single shared EventListener, it
 * keeps one HashMap keyed by Call. Every callback looks up or lazily creates that call's Timings
 * through the synchronized getOrCreateTimings, then stamps one or two fields. An entry stays in
 * the map until removeTimings takes it out and returns it.
 */
package com.renvozo.webview.protocol.proxy

import com.google.gson.annotations.SerializedName
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

object NetworkTimingListener : EventListener() {
    /**
     * Entries accumulate here until removeTimings is called for their call.
     */
    val callTimings = HashMap<Call, Timings>()

    @Synchronized
    override fun callStart(call: Call) {
        super.callStart(call)
        getOrCreateTimings(call).fetchStart = System.currentTimeMillis()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        getOrCreateTimings(call).connectEnd = System.currentTimeMillis()
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt also closes the connect phase. When another route is tried, the later
        // connectStart and connectEnd overwrite these values.
        getOrCreateTimings(call).connectEnd = System.currentTimeMillis()
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        getOrCreateTimings(call).connectStart = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        getOrCreateTimings(call).domainLookupEnd = System.currentTimeMillis()
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        getOrCreateTimings(call).domainLookupStart = System.currentTimeMillis()
    }

    /**
     * For a call with a body, this runs after requestHeadersEnd and overwrites its values. For
     * example, headers done at 1000 give requestEnd 1000 and 0 bytes; a 42-byte body ending at
     * 1005 then leaves requestEnd 1005 and sendBytesCount 42.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        getOrCreateTimings(call).requestEnd = System.currentTimeMillis()
        getOrCreateTimings(call).sendBytesCount = byteCount
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        getOrCreateTimings(call).requestEnd = System.currentTimeMillis()
        // Zero stands for a bodiless request; requestBodyEnd replaces it when a body is sent.
        getOrCreateTimings(call).sendBytesCount = 0
    }

    override fun requestHeadersStart(call: Call) {
        getOrCreateTimings(call).requestStart = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        getOrCreateTimings(call).responseEnd = System.currentTimeMillis()
        getOrCreateTimings(call).receivedBytesCount = byteCount
    }

    override fun responseHeadersStart(call: Call) {
        getOrCreateTimings(call).responseStart = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        getOrCreateTimings(call).secureConnectionEnd = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        getOrCreateTimings(call).secureConnectionStart = System.currentTimeMillis()
    }


    @Synchronized
    fun getOrCreateTimings(call: Call): Timings {
        var timings = callTimings[call]
        if (timings == null) {
            timings = Timings()
            callTimings[call] = timings
        }
        return timings
    }

    @Synchronized
    fun removeTimings(call: Call): Timings {
        // Removal hands the record to the caller. A call that was never seen yields an all-null
        // Timings rather than null.
        return callTimings.remove(call) ?: Timings()
    }

    /**
     * A field stays null when its phase never happened. Examples are the DNS, connect and TLS
     * fields for a call that reuses a pooled connection, or the secure fields for plain HTTP.
     * SerializedName fixes the JSON keys regardless of property names.
     */
    class Timings {
        @SerializedName("fetchStart")
        var fetchStart: Long? = null

        @SerializedName("connectStart")
        var connectStart: Long? = null

        @SerializedName("connectEnd")
        var connectEnd: Long? = null

        @SerializedName("domainLookupStart")
        var domainLookupStart: Long? = null

        @SerializedName("domainLookupEnd")
        var domainLookupEnd: Long? = null

        @SerializedName("secureConnectionStart")
        var secureConnectionStart: Long? = null

        @SerializedName("secureConnectionEnd")
        var secureConnectionEnd: Long? = null

        @SerializedName("requestStart")
        var requestStart: Long? = null

        @SerializedName("requestEnd")
        var requestEnd: Long? = null

        @SerializedName("responseStart")
        var responseStart: Long? = null

        @SerializedName("responseEnd")
        var responseEnd: Long? = null

        @SerializedName("sendBytesCount")
        var sendBytesCount: Long? = null

        @SerializedName("receivedBytesCount")
        var receivedBytesCount: Long? = null

    }
}

package com.renvozo.library.mtaigc.http

import aigc.MtAigcLog
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.AigcException
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.Source
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseBeanTest {

    @After
    fun logOff() {
        MtAigcLog.enabled = false
    }

    @Test
    fun aServerErrorPageWithLoggingOnFailsWithTheHttpCode() {
        MtAigcLog.enabled = true
        // A body read from a stream, as a network response's is.
        val page = (Buffer().writeUtf8("<html>Bad Gateway</html>") as Source).buffer()
        val response = Response.Builder()
            .request(Request.Builder().url("https://aigc.example/task/status").build())
            .protocol(Protocol.HTTP_1_1)
            .code(502)
            .message("Bad Gateway")
            .body(page.asResponseBody(null, -1))
            .build()

        try {
            ResponseBean.parseResponse<JsonElement>(-6, response, object : TypeToken<ResponseBean<JsonElement>>() {}.type)
            fail()
        } catch (e: AigcException) {
            assertEquals(502, e.error.httpCode)
        }
    }
}

package com.renvozo.picchi.foundation.http

import io.ktor.serialization.kotlinx.json.DefaultJson
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CommonResponseTest {

    @Test
    fun errorReplyWithoutDataDecodesWithNullData() {
        val reply = DefaultJson.decodeFromString(
            CommonResponse.serializer(String.serializer()),
            """{"code":401,"message":"denied"}""",
        )
        assertEquals(401, reply.code)
        assertNull(reply.data)
    }
}

/*
 * Builds a labelling record with freshly generated identifiers and writes it together with given
 * content inside withContext on the Mb.a_2.a context.
 */
package com.renvozo.picchi.basic

import ac.C_2
import ac.i_2
import androidx.compose.material3.h_2
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.withContext

object MetadataUtils {

    suspend fun writeImageMetadata(content: String) {
        val imageJson = buildTraceData()
        withContext(Mb.a_2.a) { writeMetadata(content, imageJson) }
    }

    // Builds the labelling metadata JSON with freshly generated ids.
    fun buildTraceData(): String {
        // Lowercasing and dropping dashes puts the trace id in the same form as the two reserved
        // codes.
        val traceId =
            h_2
                .d("toString(...)").lowercase(Locale.ROOT)
                .replace("-", "")
        // ProduceID and PropagateID end up with the same value.
        val produceId = "$traceId"
        // Each reserved code is its own random UUID; removing the four dashes leaves 32 lowercase
        // hex characters.
        val reservedCode1 = UUID.randomUUID().toString().lowercase(Locale.ROOT).replace("-", "")
        val reservedCode2 = UUID.randomUUID().toString().lowercase(Locale.ROOT).replace("-", "")
        val traceData = C_2(
            mapOf(
                "Label" to i_2.a(1),
                "ContentProducer" to i_2.b(""),
                "ProduceID" to i_2.b(produceId),
                "ReservedCode1" to i_2.b(reservedCode1),
                "ContentPropagator" to i_2.b(""),
                "PropagateID" to i_2.b(traceId),
                "ReservedCode2" to i_2.b(reservedCode2),
            ),
        )
        // The record becomes the only entry of an outer C_2 map, and that outer map is converted
        // to the returned string.
        return C_2(mapOf("" to traceData)).toString()
    }
}

/*
 * Converts AgentV2ItemType to and from a plain string by matching each entry's value field.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AgentV2ItemTypeSerializer : KSerializer<AgentV2ItemType?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("AgentV2ItemType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): AgentV2ItemType? {
        val value = decoder.decodeString()
        // A string that matches no entry gives null instead of throwing.
        return AgentV2ItemType.entries.firstOrNull { it.value == value }
    }

    override fun serialize(encoder: Encoder, s: AgentV2ItemType?) {
        // Null is written as an empty string, which reads back as null unless some entry's value
        // is empty.
        encoder.encodeString(s?.value ?: "")
    }
}

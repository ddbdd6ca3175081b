/*
 * Converts the strategy type to and from a plain JSON string by comparing against each enum
 * entry's value property.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 首页样式商业策略类型的自定义序列化器。
 * 负责将服务端字符串映射为枚举类型，未识别值保持为 null。
 */
internal object HomeCreatorDnaCommerceStrategyTypeSerializer : KSerializer<HomeCreatorDnaCommerceStrategyType?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("HomeCreatorDnaCommerceStrategyType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): HomeCreatorDnaCommerceStrategyType? {
        val value = decoder.decodeString()
        // Scans the entries in declaration order, so if two entries share a value, the earlier one
        // wins.
        return HomeCreatorDnaCommerceStrategyType.entries.firstOrNull { it.value == value }
    }

    override fun serialize(encoder: Encoder, value: HomeCreatorDnaCommerceStrategyType?) {
        // Null is written as an empty string rather than JSON null, which matches the STRING
        // descriptor.
        encoder.encodeString(value?.value ?: "")
    }
}

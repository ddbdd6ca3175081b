/*
 * Holds one StructStat check and two polymorphic serializer lookups that turn a missing result
 * into an error.
 */
package app.serialization

import android.system.OsConstants
import android.system.StructStat
import app.encoding.CompositeDecoder
import app.encoding.Encoder
import app.layout2.Codec
import app.layout2.Serializer
import app.lanvebex.AbstractPolymorphicSerializer
import app.lanvebex.SerializationExceptions

/**
 * True only for regular files larger than 4096 bytes whose owner differs from ownerUid and is
 * below 9999, and whose group is neither 1015 nor 1023.
 */
fun StructStat.isSuspiciousFile(ownerUid: Int): Boolean {
    return this.st_gid != 1015 &&
            this.st_gid != 1023 &&
            (this.st_mode and OsConstants.S_IFMT) == OsConstants.S_IFREG &&
            this.st_uid != ownerUid &&
            this.st_uid < 9999 &&
            st_size > 4096
}

/**
 * Returns f's result when non-null; otherwise it returns the result of SerializationExceptions.a
 * built from the class name and h().
 */
inline fun AbstractPolymorphicSerializer<*>.findPolymorphicDeserializer(
    decoder: CompositeDecoder,
    className: String?
): Serializer<*> {
    return f(decoder, className)
        ?: linkedSerializationExceptions@ {
            SerializationExceptions.a(className, h())
        }()
}

/**
 * When g finds no codec, it throws with the value's simple class name, or the full class string
 * when there is no simple name, as with anonymous classes.
 */
inline fun AbstractPolymorphicSerializer<*>.findPolymorphicSerializer(
    encoder: Encoder,
    value: Any
): Codec<*> {
    return g(encoder, value)
        ?: linkedSerializationExceptions@ {
            throw SerializationExceptions.a(
                (value::class).simpleName
                    ?: value::class.toString(),
                h()
            )
        }()
}

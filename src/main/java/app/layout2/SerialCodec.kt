package app.layout2

/**
 * Combined serialization and deserialization contract for [T].
 */
interface SerialCodec<T> : Codec<T>, Serializer<T>

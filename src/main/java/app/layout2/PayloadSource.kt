package app.layout2

/**
 * A future source that also exposes a payload,
 * either as an opaque content object or as raw bytes.
 */
interface PayloadSource : FutureSource {
    /**
     * @return the payload content.
     */
    fun getContent(): Any?

    /**
     * @return the payload as a byte array.
     */
    fun getBytes(): ByteArray
}

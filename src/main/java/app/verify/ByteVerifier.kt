package app.verify

/** Tells whether a byte array (e.g. an APK signing-block payload) is one of a known set. */
interface ByteVerifier {
    fun matchesKnownSignature(certificates: ByteArray): Boolean
}

package app.imageformat

/**
 * One image of an MPF index as the O-Live creator rebuilds it: where it starts (from the MPF TIFF
 * header; 0 for the primary image), its size and its MP type code, whose three bytes are the
 * entry's Individual Image Attribute.
 */
class MpfImageInfo(val offset: Int, val size: Int, type: Int) {
    val attribute: ByteArray = byteArrayOf((type shr 16).toByte(), (type shr 8).toByte(), type.toByte())
}

/*
 * Declares one method, onMetadataAIGC, which takes a MetadataAIGC value.
 */
package com.renvozo.library.livephoto.aigc

interface AigcCallback {
    fun onMetadataAIGC(aigc: MetadataAIGC)
}

package com.renvozo.library.livephoto.aigc

import com.renvozo.media.PVGCodec.PVGCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object VideoAIGCManager : BaseAIGCManager() {
    override suspend fun getMetadataAIGC(filePath: String): MetadataAIGC? {
        // No codec means no lookup; the codec is released after the lookup and release errors are
        // ignored.
        val codec = PVGCodec.a() ?: return null
        val result = getMetadataAIGCFromMap(filePath)
        runCatching { codec.release() }
        return result
    }

    private suspend fun getMetadataAIGCFromMap(filePath: String): MetadataAIGC? {
        // Blocking metadata read runs on the IO dispatcher.
        val metadataMap = withContext(Dispatchers.IO) {
            return@withContext getMetadataMapBlock(filePath)
        } ?: return null
        val aigcMap = metadataMap["AIGC"] ?: return null
        val aigcValue = aigcMap.asMetadataAIGC() ?: return null
        // A present but invalid value is reported as absent.
        if (!aigcValue.isAIGCValid()) {
            return null
        }
        return aigcValue
    }
}

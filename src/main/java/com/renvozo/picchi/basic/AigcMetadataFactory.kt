/*
 * Builds a JSON label of fresh random identifiers and writes it into an image's EXIF user comment.
 * The JSON is built on the caller's dispatcher, then the file check and EXIF rewrite run on the IO
 * dispatcher. Any error inside that IO block is logged and not rethrown, so a failed write leaves
 * the file as it was and the caller goes on.
 */
package com.renvozo.picchi.basic

import android.media.ExifInterface
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object AigcMetadataFactory {
    fun buildAigcMetadata(): String {
        val uuid = UUID.randomUUID()
        // A 36-character UUID becomes 32 lowercase hex digits once the dashes are removed, giving
        // "t_mt" plus 32 characters. The same value is reused below as PropagateID.
        val produceId = "t_mt${uuid.toString().lowercase(Locale.ROOT).replace("-", "")}"
        val reservedCode1 = "${UUID.randomUUID().toString().lowercase(Locale.ROOT).replace("-", "")}"
        val reservedCode2 = "${UUID.randomUUID().toString().lowercase(Locale.ROOT).replace("-", "")}"
        val aigcJson = JsonObject(
            mapOf(
                "Label" to JsonPrimitive(1),
                "ContentProducer" to JsonPrimitive("000000000000000000000000000"),
                "ProduceID" to JsonPrimitive(produceId),
                "ReservedCode1" to JsonPrimitive(reservedCode1),
                "ContentPropagator" to JsonPrimitive("000000000000000000000000000"),
                "PropagateID" to JsonPrimitive(produceId),
                "ReservedCode2" to JsonPrimitive(reservedCode2)
            )
        )
        // The result is a compact string shaped as {"AIGC":{...}} with seven fields inside.
        return JsonObject(
            mapOf("AIGC" to aigcJson)
        ).toString()
    }

    suspend fun writeImageMetadata(filePath: String) {
        val aigcJson = buildAigcMetadata()
        withContext(Dispatchers.IO) {
            try {
                // A missing file is logged through verbose, which PicchiLogger sends at warn
                // level, and nothing is written.
                if (!File(filePath).exists()) {
                    PicchiLogger.verbose("ImageMetadataWriter", "writeImageMetadata: file not exists: $filePath")
                    return@withContext
                }
                PicchiLogger.info("ImageMetadataWriter", "writeImageMetadata start filePath: $filePath")
                // This inner catch covers failures to open or save the EXIF data, so the "end" log
                // still runs. The outer Throwable catch also takes Errors.
                try {
                    val exifReader = ExifInterface(filePath)
                    exifReader.setAttribute(ExifInterface.TAG_USER_COMMENT, aigcJson)
                    exifReader.saveAttributes()
                } catch (e: Exception) {
                    PicchiLogger.warn("ImageMetadataWriter", "writeImageMetadata error: $e")
                }
                PicchiLogger.info("ImageMetadataWriter", "writeImageMetadata end filePath: $filePath")
            } catch (e: Throwable) {
                PicchiLogger.warn("ImageMetadataWriter", "writeImageMetadata exception: $e")
            }
        }
    }
}

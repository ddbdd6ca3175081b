/*
 * Implemented by the cache, fan-out and upload listeners that receive progress and the final
 * response.
 */
package app.upload2

interface UploadCallback {
    fun onComplete(uploadResponse: UploadResponse)
    fun onProgress(progress: Double)
}

package androidx.media3.transformer

/**
 * Plain stand-in for media3-transformer's ExportException (the registry refuses
 * media3-transformer): a failed export with its error code, as LivePhotoSaveReport reads it.
 */
class ExportException(message: String?, cause: Throwable?, val errorCode: Int) : Exception(message, cause)

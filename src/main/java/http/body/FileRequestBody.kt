/*
 * Sends the bytes readable from an open file descriptor as an OkHttp request body with an optional
 * media type. writeTo copies everything into the sink's buffer in one pass. isOneShot returns
 * true, so the body is written only once.
 */
package http.body

import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 *    desc   : 文件流RequestBody
 */
class FileRequestBody(
    private val fileDescriptor: FileDescriptor,
    private val mediaType: MediaType?
) : RequestBody() {
    override fun contentType(): MediaType? {
        return mediaType
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        FileInputStream(fileDescriptor).use {
            sink.buffer.writeAll(it.source())
        }
    }

    override fun isOneShot(): Boolean {
        return true
    }
}

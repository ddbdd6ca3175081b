/*
 * Callback contract for request results; Response carries the status code, the gid flag, the body
 * bytes and the request IV.
 */
package app.abtest3

interface ResponseCallback {
    fun onSuccess(response: Response)
    fun onFailure(throwable: Throwable)
    class Response(
        val statusCode: Int,
        val gidFound: Boolean,
        val body: ByteArray,
        val aesIv: ByteArray
    )
}

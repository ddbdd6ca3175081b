/*
 * Collects the pieces of an outgoing HTTP request (method, url, query parameters, headers and four
 * kinds of body content) and turns them into a Request. Body content is kept in separate
 * concurrent maps. getHttpRequest chooses the body shape from which of those maps are non-empty,
 * and writes it into the shared builder before creating the Request. Every non-empty body is
 * wrapped so that the optional listener can follow upload progress.
 */
package app.http

import app.http.progress.ProgressRequestBody
import app.progress.ProgressListener
import http.body.FormBody
import http.body.HttpUrl
import http.body.MediaType
import http.body.MultipartBody
import http.body.Request
import http.body.Request.HttpRequestBuilder
import http.body.RequestBody
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class HttpRequest2 {

    var method: String? = null
    @JvmField
    var url: String = ""
    /**
     * ConcurrentHashMap rejects null keys and values and iterates in no fixed order, so query
     * parameters, headers and multipart parts may not come out in the order they were added.
     */
    val queryParams = ConcurrentHashMap<String, String>()
    val headers = ConcurrentHashMap<String, String>()
    val formParams = ConcurrentHashMap<String, String>()
    val textParts = ConcurrentHashMap<String, String>()
    val fileParts = ConcurrentHashMap<String, File>()
    val bytesParts = ConcurrentHashMap<String, ByteArray>()
    /**
     * May stay null, and is passed as is into every ProgressRequestBody.
     */
    var listener: ProgressListener? = null

    fun wrapRequestBody(requestBody: RequestBody): ProgressRequestBody {
        return ProgressRequestBody(requestBody, listener)
    }

    /**
     * Stores the method untrimmed, and only when it is GET or POST in any letter case. Anything
     * else, such as "PUT", leaves method null, and execute then chooses whether to send a body
     * from hasNoBody alone.
     */
    constructor(method: String) {
        if (method.isNotEmpty() && (method.trim().equals(
                "GET",
                ignoreCase = true
            ) || method.trim().equals("POST", ignoreCase = true))
        ) this.method = method
    }

    constructor()

    /**
     * True only when all four body maps are empty; queryParams and headers do not count.
     */
    fun hasNoBody(): Boolean {
        return formParams.isEmpty() && textParts.isEmpty() && fileParts.isEmpty() && bytesParts.isEmpty()
    }

    fun getHttpRequest(): Request {
        if (hasNoBody()) {
            // An empty body which, unlike every other case here, is not wrapped for progress.
            builder.body(RequestBody.create(MediaType.parse("application/octet-stream"), String()))
        } else {
            if (formParams.isNotEmpty() && textParts.isEmpty() && fileParts.isEmpty() && bytesParts.isEmpty()) {
                //only use formBuilder
                val formBuilder = FormBody.Builder()
                for (entry in formParams.entries) {
                    formBuilder.add(entry.key, entry.value)
                }
                builder.body(wrapRequestBody(formBuilder.build()))
            } else if (formParams.isEmpty() && textParts.isNotEmpty() && fileParts.isEmpty() && bytesParts.isEmpty()) {
                //only text Part
                if (textParts.size > 1) {
                    // Several text entries become plain form-data fields in one multipart form.
                    val mul = MultipartBody.Builder()
                    mul.setType(MultipartBody.FORM)
                    for ((key, value) in textParts) {
                        mul.addFormDataPart(key, value)
                    }
                    builder.body(wrapRequestBody(mul.build()))
                } else {
                    // A single text entry is sent as the whole body: its key is read as the media
                    // type and its value as the content, so "application/json" to "{}" sends {} as
                    // JSON.
                    val iterator = textParts.entries.iterator()
                    if (iterator.hasNext()) {
                        val entry = iterator.next()
                        builder.body(
                            wrapRequestBody(
                                RequestBody.create(
                                    MediaType.parse(entry.key),
                                    entry.value
                                )
                            )
                        )
                    }
                }
            } else if (formParams.isEmpty() && textParts.isEmpty() && fileParts.isNotEmpty() && bytesParts.isEmpty()) {
                //only file Part
                if (fileParts.size > 1) {
                    // Several files become multipart parts named by their map key, with the file's
                    // own name as filename and an octet-stream type.
                    val mul = MultipartBody.Builder()
                    mul.setType(MultipartBody.FORM)
                    for (entry in fileParts.entries) {
                        val file = entry.value
                        mul.addFormDataPart(
                            entry.key,
                            file.name,
                            RequestBody.create(MediaType.parse("application/octet-stream"), file)
                        )
                    }
                    builder.body(wrapRequestBody(mul.build()))
                } else {
                    // A single file is sent raw as the body, and its map key is not used.
                    val iterator = fileParts.entries.iterator()
                    if (iterator.hasNext()) {
                        val entry = iterator.next()
                        builder.body(
                            wrapRequestBody(
                                RequestBody.create(
                                    MediaType.parse("application/octet-stream"),
                                    entry.value
                                )
                            )
                        )
                    }
                }
            } else if (formParams.isEmpty() && textParts.isEmpty() && fileParts.isEmpty() && bytesParts.isNotEmpty()) {
                //only byte[] Part
                if (bytesParts.size > 1) {
                    // Each byte array part uses its map key as both field name and filename.
                    val mul = MultipartBody.Builder()
                    mul.setType(MultipartBody.FORM)
                    for (entry in bytesParts.entries) {
                        mul.addFormDataPart(
                            entry.key,
                            entry.key,
                            RequestBody.create(MediaType.parse("application/octet-stream"), entry.value)
                        )
                    }
                    builder.body(wrapRequestBody(mul.build()))
                } else {
                    // A single byte array is sent raw as the body, and its map key is ignored.
                    val iterator = bytesParts.entries.iterator()
                    if (iterator.hasNext()) {
                        val entry = iterator.next()
                        builder.body(
                            wrapRequestBody(
                                RequestBody.create(
                                    MediaType.parse("application/octet-stream"),
                                    entry.value
                                )
                            )
                        )
                    }
                }
            } else {
                // Reached when two or more kinds of content are set. For example, one form field
                // plus one file gives a multipart form whose first part is the url-encoded form
                // body, followed by the file part.
                val mul = MultipartBody.Builder()
                mul.setType(MultipartBody.FORM)
                if (formParams.isNotEmpty()) {
                    val formBuilder = FormBody.Builder()
                    for (entry in formParams.entries) {
                        formBuilder.add(entry.key, entry.value)
                    }
                    val formBody = formBuilder.build()
                    // The whole form body becomes one part with no headers of its own, rather than
                    // separate form-data fields.
                    mul.addPart(MultipartBody.Part(null, formBody))
                }
                if (textParts.isNotEmpty()) {
                    for ((key, value) in textParts) {
                        mul.addFormDataPart(key, value)
                    }
                }
                if (fileParts.isNotEmpty()) {
                    for (entry in fileParts.entries) {
                        val file = entry.value
                        mul.addFormDataPart(
                            entry.key,
                            file.name,
                            RequestBody.create(MediaType.parse("application/octet-stream"), file)
                        )
                    }
                }
                if (bytesParts.isNotEmpty()) {
                    for ((key, value) in bytesParts) {
                        mul.addFormDataPart(
                            key,
                            key,
                            RequestBody.create(MediaType.parse("application/octet-stream"), value)
                        )
                    }
                }
                builder.body(wrapRequestBody(mul.build()))
            }
        }
        // Builds from the same builder that execute has already filled with the url and headers,
        // so calling this before those are set yields a request without them.
        return Request(builder)
    }

    /**
     * Stores the normalized form of a parseable url. A null or unparseable url leaves url as an
     * empty string instead of throwing.
     */
    fun setUrl(url: String?) {
        var httpUrl: HttpUrl? = null

        try {
            val urlBuilder = HttpUrl.Builder()
            urlBuilder.parse(null, url!!)
            httpUrl = urlBuilder.build()
        } catch (e: IllegalArgumentException) {
        } catch (e: Exception) {
            // A null argument makes url!! throw, so it ends up here, is logged, and url becomes
            // empty.
            e.printStackTrace()
        }

        if (httpUrl == null) {
            this.url = ""
        } else {
            this.url = httpUrl.url
        }
    }

    /**
     * Shared with HttpClient2.execute, which sets the url and headers on it directly before the
     * body is chosen.
     */
    val builder = HttpRequestBuilder()

}

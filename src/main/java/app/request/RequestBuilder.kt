/*
 * Copies the public fields into an HttpRequestBuilder that holds the tag, content, media type and
 * a url-and-header builder, then wraps it in a new HttpRequest2. It throws
 * IllegalArgumentException when url is null, and again when content is null. A null contentType
 * falls back to HttpRequestBuilder.defaultMediaType.
 */
package app.request

import app.network.HttpRequest2
import app.network.HttpRequestBuilder
import http.body.p_2
import http.body.s
import http.body.v

class RequestBuilder {
    @JvmField
    var url: String? = null
    @JvmField
    var tag: Any? = null
    @JvmField
    var headers: HashMap<String, String>? = null
    @JvmField
    var content: String? = null
    @JvmField
    var contentType: s? = null

    fun build(): HttpRequest2 {
        // The default is read before the local named HttpRequestBuilder is declared. From that
        // declaration on, the name means the instance and no longer the class.
        val defaultContentType = HttpRequestBuilder.defaultMediaType
        val str = url

        val requestTag = tag

        val headers2 = headers

        val body = content
        val mediaType = contentType
        val HttpRequestBuilder = HttpRequestBuilder()
        val builder = v.a_2()
        HttpRequestBuilder.requestBuilder = builder
        HttpRequestBuilder.tag = requestTag
        if (str == null) {
            throw IllegalArgumentException("url can not be null.")
        }
        builder.h(str)
        builder.e = builder.e.j(Any::class, requestTag)
        val builder2 = p_2.a_2()
        // Headers are copied only when the map is non-null and non-empty. Otherwise the builder's
        // c field keeps whatever v.a_2() gave it.
        if (headers2 != null && headers2.isNotEmpty()) {
            val keys = headers2.keys
            keys.forEach {
                builder2.a(it, headers2[it] as String)
            }
            val headers3 = builder2.d()
            builder.c = headers3.d()
        }

        HttpRequestBuilder.content = body
        HttpRequestBuilder.mediaType = mediaType


        if (body == null) {
            throw IllegalArgumentException("the content can not be null !")
        }
        if (mediaType == null) {
            HttpRequestBuilder.mediaType = defaultContentType
        }
        var HttpRequest = HttpRequest2()
        HttpRequest.builder = HttpRequestBuilder
        return HttpRequest
    }
}

package com.renvozo.library.talnenix.bean

import okhttp3.Headers

/**
 * Answer of a request sent for an H5 page: the parsed body, the HTTP status and the response
 * headers. An empty body with status 0 means the request could not be made.
 */
data class AgentData(
    var data: Any?,
    var statusCode: Int,
    var header: Headers?
)

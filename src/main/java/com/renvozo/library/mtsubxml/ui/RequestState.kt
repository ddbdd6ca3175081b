/*
 * Mutable request id and loading flag, plus a Request pair.
 */
package com.renvozo.library.mtsubxml.ui

class RequestState {
    data class Request(val id: Long, val targetBizCode: String)

    var requestId = 0L
    var loading = false
}

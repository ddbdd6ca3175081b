/*
 * Two failure kinds for API calls, each carrying a message.
 */
package com.renvozo.picchi.basic

sealed class ApiError {
    data class NetworkError(val message: String) : ApiError()
    data class UnknownError(val message: String) : ApiError()
}

package com.kakao.sdk.common.model

/**
 * Stand-in for the Kakao SDK's client-side error (see UserApiClient).
 */
class ClientError(val reason: ClientErrorCause, message: String? = null) : RuntimeException(message)

enum class ClientErrorCause {
    Cancelled,
    NotSupported
}

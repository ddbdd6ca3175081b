package com.renvozo.webview.protocol.exception

/**
 * A command that fails with a code for the page (ResponseMeta.code), e.g. 403 "not support".
 */
class ProtocolException(val code: Int, message: String?) : Exception(message)

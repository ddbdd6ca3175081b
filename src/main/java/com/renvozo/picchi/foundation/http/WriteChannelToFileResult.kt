/*
 * Outcome of writeChannelToFile, whose message is empty on success.
 */
package com.renvozo.picchi.foundation.http

data class WriteChannelToFileResult(
    val success: Boolean,
    val message: String
)

/*
 * Closed set of request results, each tagged with messageId: a success holding an ImageResult, an
 * error with code and message, or a cancellation noting whether it happened in the background.
 */
package com.renvozo.picchi.basic

sealed class Outcome {
    abstract val messageId: String

    data class Success(
        override val messageId: String,
        val image: ImageResult
    ) : Outcome()

    data class Error(
        override val messageId: String,
        val code: Int,
        val message: String
    ) : Outcome()

    data class Cancel(
        override val messageId: String,
        val isInBackground: Boolean
    ) : Outcome()
}

/*
 * Closed set of task outcomes keyed by messageId. Success carries a bitmap, Error a code and a
 * message, and Cancel a background flag.
 */
package com.renvozo.picchi.basic

sealed class TaskResult {
    abstract val messageId: String

    data class Success(
        override val messageId: String, val image: BitmapHolder
    ) : TaskResult()

    data class Error(
        override val messageId: String, val code: Int, val message: String
    ) : TaskResult()

    data class Cancel(
        override val messageId: String,
        val isInBackground: Boolean,
    ) : TaskResult()
}

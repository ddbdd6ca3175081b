package com.renvozo.picchi.basic

import com.renvozo.picchi.business.ErrorCode

/**
 * Result of a local step of the project pipeline (create, initialize, download a project's
 * data, settle): Success with its data, or Failure with an error code and a message.
 */
sealed interface Result2<out T> {

    data class Success<out T>(val data: T) : Result2<T>

    data class Failure(val code: ErrorCode, val message: String) : Result2<Nothing> {

        /**
         * Without a code, the failure carries ErrorCode.UNDEFINED.
         */
        constructor(message: String) : this(ErrorCode.UNDEFINED, message)
    }
}

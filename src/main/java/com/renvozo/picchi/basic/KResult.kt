package com.renvozo.picchi.basic

import com.renvozo.picchi.business.ErrorCode

/**
 * Result of a project case's refresh and retry: the failure carries a code (ErrorCode.UNDEFINED
 * when none is given) and a message.
 */
sealed interface KResult<out T> {

    data class Failure(
        val errorCode: ErrorCode = ErrorCode.UNDEFINED,
        val errorMessage: String
    ) : KResult<Nothing>
}

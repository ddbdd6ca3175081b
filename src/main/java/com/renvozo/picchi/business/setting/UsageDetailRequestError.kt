/*
 * Runtime exception carrying an ErrorCode, which defaults to UNDEFINED when none is given.
 */
package com.renvozo.picchi.business.setting

import com.renvozo.picchi.business.ErrorCode

class UsageDetailRequestError(
    val code: ErrorCode = ErrorCode.UNDEFINED
) : RuntimeException()

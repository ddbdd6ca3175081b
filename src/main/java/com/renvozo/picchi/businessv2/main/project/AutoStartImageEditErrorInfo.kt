/*
 * Pairs an ErrorCode with the project id and conversation id it belongs to.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.business.ErrorCode

data class AutoStartImageEditErrorInfo(
    val projectId: String,
    val conversationId: String,
    val errorCode: ErrorCode
)

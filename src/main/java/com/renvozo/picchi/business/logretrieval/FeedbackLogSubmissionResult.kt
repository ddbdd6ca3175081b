/*
 * Maps the is_success key to isSuccess, defaulting to false when absent.
 */
package com.renvozo.picchi.business.logretrieval

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackLogSubmissionResult(
    @SerialName("is_success")
    val isSuccess: Boolean = false
)

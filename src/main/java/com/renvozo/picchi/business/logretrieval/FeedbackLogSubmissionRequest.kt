/*
 * Serializable holder of one required string, encoded under the key data.
 */
package com.renvozo.picchi.business.logretrieval

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackLogSubmissionRequest(
    val data: String
)

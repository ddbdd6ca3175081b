/*
 * Carries one message's visual detection output, asset id and update time.
 */
package com.renvozo.picchi.foundation.db.dao

data class MessageVisualDetectionRecord(
    val messageId: String, val assetId: String, val outputVisualDetection: String, val updatedAt: Long
)

/*
 * Merges a visual detection and a face-detection snapshot into an agent message, and returns null
 * when neither would change it.
 */
package com.renvozo.picchi.businessv2.main.message

import app.editmessage.AgentMessage
import app.editmessage.VisualDetection
import com.renvozo.picchi.businessv2.ext.withDetection
import com.renvozo.picchi.businessv2.ext.withSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot

internal fun AgentMessage.applyDetection(
    assetId: String,
    detection: VisualDetection,
    snapshot: OutputFaceDetectionSnapshot?
): AgentMessage? {
    val hasComplete = attachments?.isComplete() == true
    // A snapshot is dropped when the message metadata already names this asset id; null metadata
    // keeps it.
    val filteredSnapshot = snapshot?.takeIf { metadata?.assetId != assetId }

    if (hasComplete && filteredSnapshot == null) {
        return null
    }

    val merged = if (!hasComplete) withDetection(detection) else this
    return if (filteredSnapshot != null) merged.withSnapshot(filteredSnapshot) else merged
}

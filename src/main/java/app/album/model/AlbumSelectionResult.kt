/*
 * Bundles the chosen assets with visual detections keyed by string, which are empty by default.
 */
package app.album.model

import app.editmessage.VisualDetection

data class AlbumSelectionResult(
	val items: List<AlbumAsset>,
	val visualDetections: Map<String, VisualDetection> = emptyMap()
)

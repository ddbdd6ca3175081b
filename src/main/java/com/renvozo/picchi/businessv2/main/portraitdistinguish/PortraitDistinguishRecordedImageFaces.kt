/*
 * Face candidates recorded for one image of a conversation, kept in two separate mutable lists,
 * faces and allFaces.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishRecordedImageFaces(
    val conversationId: String,
    val sourceId: String,
    val assetId: String,
    val imagePath: String,
    val faces: ArrayList<PortraitDistinguishFaceCandidate>,
    val allFaces: ArrayList<PortraitDistinguishFaceCandidate>
)

package com.renvozo.picchi.businessv2.main.portraitdistinguish

import com.renvozo.picchi.businessv2.model.CommonUseFaceParam

/**
 * The faces of one conversation's picture and the indexes of the ones the user picked
 * (PortraitDistinguishSession.selectedFaceParams), as makeup and creator-DNA edits send them.
 */
data class ConversationFaceParams(
    val conversationId: String,
    val faces: List<CommonUseFaceParam>,
    val faceIndex: List<Int>,
)

package com.renvozo.picchi.businessv2.ext

import app.editmessage.Conversation
import java.util.UUID
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.lora.LoraItem

internal fun newLowerText(): String {
    return UUID.randomUUID().toString().lowercase()
}

/**
 * Yields (false, false) when the repository holds no message with this id.
 */
internal fun Conversation.matchLoraItem(item: LoraItem): Pair<Boolean, Boolean> {
    return Picchi.mainCase.repository.findMessage(id)?.checkFaceSimilarity(item)
        ?: (false to false)
}

package com.renvozo.picchi.businessv2.ext

import app.editmessage.Conversation
import java.util.UUID
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.lora.LoraItem

internal fun newLowerText(): String {
    return UUID.randomUUID().toString().lowercase()
}

/**
 * Checks this conversation's current message against [item] (checkFaceSimilarity); yields
 * (false, false) when no open project holds that message.
 */
internal fun Conversation.matchLoraItem(item: LoraItem): Pair<Boolean, Boolean> {
    return Picchi.mainCase.projectManager.findMessageById(currentMessageId)?.checkFaceSimilarity(item)
        ?: (false to false)
}

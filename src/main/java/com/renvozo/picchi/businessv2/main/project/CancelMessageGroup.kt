/*
 * Pairs a MessageType with an AssetType that may be null, compared by value as a data class.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.foundation.http.bean.MessageType

data class CancelMessageGroup(
    val messageType: MessageType,
    val assetType: AssetType?
)

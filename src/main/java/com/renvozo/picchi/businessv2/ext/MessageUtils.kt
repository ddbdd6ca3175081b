/*
 * Extension helpers over the AgentMessage subtypes, each branching on the concrete type with when.
 * Some read type-specific inputs into shared shapes, such as instruction parameters or the asset a
 * message produced. The face check walks a message's parent chain, then compares the face features
 * stored for that asset with a LoraItem's face data. The mutators build their result through each
 * subtype's own copy.
 */
package com.renvozo.picchi.businessv2.ext

import app.editmessage.AnalyticsMessage
import app.editmessage.AgentEditMessage
import agent.edit.AssetRecord
import agent.edit.AvatarMessage
import app.editmessage.CreatorDNAEditMessage
import agent.edit.Detection
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.AgentMessage
import app.editmessage.PresetEditMessage
import java.util.UUID
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraItem
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.model.MessageStatus
import kotlin.time.Clock

// 基于消息的实用函数
internal fun toLowerText(): String {
    // Gives a new random UUID string in lower case on each call.
    return UUID.randomUUID().toString().lowercase()
}

/**
 * Maps the concrete type to the instruction fields it carries. Types not listed, such as
 * InitialMessage, give all-null params with a null type. CreatorDNAEditMessage reports AVATAR but
 * fills styleId, not avatarId.
 */
internal fun AgentMessage.toInstructionParams(): InstructionParams {
    // Read once so that each FREE branch keeps it only when it equals the one fixed bubble id; any
    // other value becomes null.
    val bubbleId = this.bubbleId

    return when (val message = this) {
        is AnalyticsMessage -> InstructionParams(
            presetId = null,
            type = InstructionTypeV2.FREE,
            freeId = message.input.freeId,
            avatarId = null,
            makeupText = null,
            bubbleId = if (bubbleId == "bubble_00001") bubbleId else null,
            styleId = null
        )

        is AgentEditMessage -> InstructionParams(
            presetId = null,
            type = InstructionTypeV2.FREE,
            freeId = message.input.freeId,
            avatarId = null,
            makeupText = null,
            bubbleId = if (bubbleId == "bubble_00001") bubbleId else null,
            styleId = null
        )

        is PresetEditMessage -> InstructionParams(
            presetId = message.input.presetId,
            type = InstructionTypeV2.PRESET,
            freeId = null,
            avatarId = null,
            makeupText = null,
            bubbleId = null,
            styleId = null
        )

        is AvatarMessage -> InstructionParams(
            presetId = null,
            type = InstructionTypeV2.AVATAR,
            freeId = null,
            avatarId = message.input.avatarId,
            makeupText = null,
            bubbleId = null,
            styleId = null
        )

        is LayerFlowMessage -> InstructionParams(
            presetId = null,
            type = InstructionTypeV2.FREE,
            freeId = null,
            avatarId = null,
            makeupText = null,
            bubbleId = if (bubbleId == "bubble_00001") bubbleId else null,
            styleId = null
        )

        is CreatorDNAEditMessage -> InstructionParams(
            presetId = null,
            type = InstructionTypeV2.AVATAR,
            freeId = null,
            avatarId = null,
            makeupText = null,
            bubbleId = null,
            styleId = message.input.styleId
        )

        is MakeupEditMessage -> {
            // A blank makeupText becomes null, so input "  " yields makeupText = null.
            InstructionParams(
                presetId = null,
                type = InstructionTypeV2.MAKEUP,
                freeId = null,
                avatarId = null,
                makeupText = message.input.makeupText.let { it.ifBlank { null } },
                bubbleId = null,
                styleId = null
            )
        }

        else -> InstructionParams(
            presetId = null,
            type = null,
            freeId = null,
            avatarId = null,
            makeupText = null,
            bubbleId = null,
            styleId = null
        )
    }
}

/**
 * An AvatarMessage whose input sets useWholeColor gives its colored asset; every other message
 * gives its plain asset.
 */
val AgentMessage.sourceData: AssetRecord
    get() = when (this) {
        is AvatarMessage -> output.run { if (input.useWholeColor) assetWithColor else asset }
        else -> output.asset
    }

/**
 * Returns (hasFace, hasSimilarFace). hasFace is true when this message or any ancestor reached
 * through parent is an AvatarMessage or a global-command AgentEditMessage; the walk ends at the
 * first null parent.
 */
fun AgentMessage.matchLoraFaces(item: LoraItem): Pair<Boolean, Boolean> {
    // 判断是否有人脸
    val hasFace = generateSequence(this) { it.parent }
        .any { it is AvatarMessage || (it is AgentEditMessage && it.input.isGlobalCommand) }

    // Any status other than SUCCESS skips the similarity check, so a FAILED message gives
    // (hasFace, false).
    if (status != MessageStatus.SUCCESS) {
        return hasFace to false
    }
    // Its name keys the stored face set.
    val sourceData = sourceData
    // A missing face set also gives (hasFace, false).
    val localFaceSet =
        Picchi.mainCase.findFaceSet(sourceData.name) ?: return hasFace to false
    val localFaceList = localFaceSet.features.map { it.vector }

    val loraFaceList = item.faceData
    // An empty list on either side short-circuits to false before the detector is read, so no
    // exception is thrown then.
    val hasSimilarFace = (localFaceList.isNotEmpty() && loraFaceList.isNotEmpty()) &&
            localFaceList.any {
                // Looked up for each local feature; if it is absent, the check throws
                // IllegalStateException instead of returning.
                val detector =
                    Picchi.faceKitHolder.detector ?: throw IllegalStateException("FaceKit is not initialized")
                // any stops at the first feature over 0.2; distances 0.1 then 0.35 give true at
                // the second.
                detector.computeFeatureDistance(it, loraFaceList) > 0.2
            }

    return hasFace to hasSimilarFace
}

/**
 * Only AnalyticsMessage counts as unstructured. The when has no else, so a new subtype needs a
 * branch here.
 */
val AgentMessage.isStructured: Boolean
    get() = when (this) {
        is InitialMessage -> true
        is AnalyticsMessage -> false
        is AldeDexMessage,
        is AgentEditMessage,
        is PresetEditMessage,
        is AvatarMessage,
        is LayerFlowMessage,
        is CreatorDNAEditMessage,
        is MakeupEditMessage -> true
    }

/**
 * Each listed subtype reports its own flag; any other subtype reads false.
 */
@Suppress("unused")
val AgentMessage.hasFlag: Boolean
    get() = when (this) {
        is AgentEditMessage -> isCancelled
        is CreatorDNAEditMessage -> isFinal
        is PresetEditMessage -> isDeleted
        is MakeupEditMessage -> hasDeferredDebt
        else -> false
    }

/**
 * Every subtype gets status FAILED, the given errorCode, and updatedAt in whole seconds since the
 * epoch.
 */
internal fun AgentMessage.markFailed(errorCode: ErrorCode): AgentMessage {
    val now = Clock.System.now().epochSeconds
    return when (val message = this) {
        is AnalyticsMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is AgentEditMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is PresetEditMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is LayerFlowMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is CreatorDNAEditMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is AldeDexMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is AvatarMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is MakeupEditMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
        is InitialMessage -> message.copy(updatedAt = now, status = MessageStatus.FAILED, errorCode = errorCode)
    }
}

/**
 * Returns a copy that carries the given detection. As in markFailed, every subtype has its own
 * branch.
 */
internal fun AgentMessage.withDetection(detection: Detection): AgentMessage {
    return when (val message = this) {
        is AnalyticsMessage -> message.copy(detection = detection)
        is AgentEditMessage -> message.copy(detection = detection)
        is PresetEditMessage -> message.copy(detection = detection)
        is LayerFlowMessage -> message.copy(detection = detection)
        is CreatorDNAEditMessage -> message.copy(detection = detection)
        is AldeDexMessage -> message.copy(detection = detection)
        is AvatarMessage -> message.copy(detection = detection)
        is MakeupEditMessage -> message.copy(detection = detection)
        is InitialMessage -> message.copy(detection = detection)
    }
}

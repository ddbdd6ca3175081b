/*
 * Derives per-kind views and updated copies of AgentMessage values: an InstructionInfo summary,
 * the image to read faces from, enhanced and standalone flags, and copies that are marked failed
 * or carry a face snapshot or a visual detection. The markFailed, withSnapshot, withDetection,
 * toInstructionInfo and isStandalone dispatches name all ten message kinds with no else branch, so
 * a new kind must be added to each of them. Each kind stores the same concept in a differently
 * named field, so every copy goes through that kind's own copy call, and withSnapshot returns an
 * AldeDex message unchanged. checkFaceSimilarity combines the previous chain with the face
 * detector and face kit held on Picchi.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.ext

import java.util.UUID

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraItem
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot

import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PictureAssetBase
import app.editmessage.PresetEditMessage
import app.editmessage.VisualDetection

import kotlin.time.Clock

/* ====================================================================================================
// Extension functions for Message
// ==================================================================================================== */

internal fun toLowerCaseString(): String {
    // Returns a fresh random UUID as a lower-case string, so each call yields a different value;
    // it takes no input.
    return UUID.randomUUID().toString().lowercase()
}

/**
 * Builds the InstructionInfo for this message by kind. Each branch fills only the fields its kind
 * supplies and leaves every other field null.
 */
internal fun AgentMessage.toInstructionInfo(): InstructionInfo {
    // Keeps the bubble id only when it equals this one literal, and any other or missing value
    // becomes null. Only the Analytics, AgentEdit and LayerFlow branches pass it on.
    val bubbleId = this.bubbleId.takeIf { it == "bubble_00001" }

    return when (this) {
        is InitialMessage,
        is AldeDexMessage -> {
            // Initial and AldeDex messages carry no instruction, so every field is null, including
            // the type.
            InstructionInfo(
                presetId = null,
                instructionType = null,
                freeId = null,
                avatarId = null,
                makeupId = null,
                bubbleId = null,
                styleId = null)
        }

        is AutoEnhanceMessage -> {
            // Auto enhance reports its type and nothing else.
            InstructionInfo(
                presetId = null,
                instructionType = InstructionTypeV2.AUTO_ENHANCE,
                freeId = null,
                avatarId = null,
                makeupId = null,
                bubbleId = null,
                styleId = null)
        }

        is CreatorDNAEditMessage -> {
            // CreatorDNA edits report the AVATAR type, as lora edits do, but put the input
            // resource id in styleId and leave avatarId null.
            InstructionInfo(
                presetId = null,
                instructionType = InstructionTypeV2.AVATAR,
                freeId = null,
                avatarId = null,
                makeupId = null,
                bubbleId = null,
                styleId = input.resourceId)
        }

        is AnalyticsMessage -> {
            // Analytics and agent edits both report FREE, with the input prompt as freeId.
            InstructionInfo(
                presetId = null,
                instructionType = InstructionTypeV2.FREE,
                freeId = input.prompt,
                avatarId = null,
                makeupId = null,
                bubbleId = bubbleId,
                styleId = null)
        }

        is AgentEditMessage -> {
            InstructionInfo(
                presetId = null,
                instructionType = InstructionTypeV2.FREE,
                freeId = input.prompt,
                avatarId = null,
                makeupId = null,
                bubbleId = bubbleId,
                styleId = null)
        }

        is LayerFlowMessage -> {
            // LayerFlow is also FREE but carries no prompt, so freeId stays null while the
            // filtered bubble id is kept.
            InstructionInfo(presetId = null,
                instructionType = InstructionTypeV2.FREE,
                freeId = null,
                avatarId = null,
                makeupId = null,
                bubbleId = bubbleId,
                styleId = null)
        }

        is PresetEditMessage -> {
            // Only preset edits set presetId, taken directly from their input.
            InstructionInfo(presetId = input.presetId,
                instructionType = InstructionTypeV2.PRESET,
                freeId = null,
                avatarId = null,
                makeupId = null,
                bubbleId = null,
                styleId = null)
        }

        is LoraEditMessage -> {
            // Lora edits put the numeric lora id into avatarId, which is a Long like the field.
            InstructionInfo(presetId = null,
                instructionType = InstructionTypeV2.AVATAR,
                freeId = null,
                avatarId = input.loraId,
                makeupId = null,
                bubbleId = null,
                styleId = null)
        }

        is MakeupEditMessage -> {
            // A blank look id, whether empty or whitespace only, becomes null, so callers see no
            // makeup id rather than an empty one.
            InstructionInfo(presetId = null,
                instructionType = InstructionTypeV2.MAKEUP,
                freeId = null,
                avatarId = null,
                makeupId = input.lookId.ifBlank { null },
                bubbleId = null,
                styleId = null)
        }
    }
}

/**
 * Returns whether this message or an earlier one in its chain is a lora-style edit,
 * and whether a face found in this message's [getFaceSource] is similar to the face data of [item].
 */
internal fun AgentMessage.checkFaceSimilarity(item: LoraItem): Pair<Boolean, Boolean> {
    // Walks from this message back through previous links. The first LoraEditMessage, or
    // AgentEditMessage whose input has isUseLora, sets isPreEdit and stops the walk. Otherwise the
    // loop ends when previous is null.
    var preEdit: AgentMessage? = this
    var isPreEdit = false

    while (preEdit != null) {
        // Only these two kinds can mark a lora-style edit; every other kind is passed over and the
        // walk moves to its predecessor.
        val hit = when (preEdit) {
            is LoraEditMessage -> true
            is AgentEditMessage -> preEdit.input.isUseLora
            else -> false
        }
        if (hit) {
            isPreEdit = true
            break
        }
        preEdit = preEdit.previous
    }

    // The chain flag is returned even when similarity is not checked: a message that is not
    // SUCCESS gives (isPreEdit, false).
    if (status != MessageStatus.SUCCESS) return isPreEdit to false

    // A null landmark result also gives false for similarity. An empty face list gives an empty
    // vectors list, which makes the any check below false.
    val vectors = Picchi.mainCase.detectFaceLandmark(getFaceSource().path)?.faces?.map { it.faceVector }
        ?: return isPreEdit to false
    // An item with no face data likewise ends with false, before the face kit is ever touched.
    val loras = item.getFaceData().takeIf { it.isNotEmpty() } ?: return isPreEdit to false

    // True as soon as one detected face scores above 0.2 against the item's face data. For
    // example, scores 0.1 and 0.35 give true, while 0.1 and 0.2 give false because the test is
    // strict.
    return isPreEdit to vectors.any {
        // The face kit is read once per face vector, and a missing kit throws instead of returning
        // false. When there are no vectors the lambda never runs, so nothing is thrown.
        val faceKit = Picchi.faceKitCore.faceKit ?: throw IllegalStateException("FaceKit is not initialized")
        faceKit.computeSimilarity(it, loras) > 0.2
    }
}

/**
 * Get face source based on message type
 */
fun AgentMessage.getFaceSource(): PictureAssetBase =
    when (this) {
        is LoraEditMessage -> if (input.useColor) output.assetWithColor else output.asset
        else -> output.asset
    }

/**
 * Reads a different flag per kind: retryable for CreatorDNA, hasDeferredDebt for preset, auto
 * enhance and makeup, and isHidden for agent edits. Every other kind gives false.
 */
internal fun AgentMessage.isEnhanced(): Boolean {
    return when (this) {
        is CreatorDNAEditMessage -> retryable
        is PresetEditMessage -> hasDeferredDebt
        is AutoEnhanceMessage -> hasDeferredDebt
        is MakeupEditMessage -> hasDeferredDebt
        is AgentEditMessage -> isHidden
        else -> false
    }
}

/**
 * Check if a message is standalone.
 */
internal fun AgentMessage.isStandalone(): Boolean =
    when (this) {
        is InitialMessage,
        is AgentEditMessage,
        is AldeDexMessage,
        is PresetEditMessage,
        is AutoEnhanceMessage,
        is LoraEditMessage,
        is LayerFlowMessage,
        is CreatorDNAEditMessage,
        is MakeupEditMessage, -> true
        is AnalyticsMessage -> false
    }

/**
 * Returns a copy marked FAILED with the given error code and the current time. The field that
 * takes the time differs by kind: completedAt for most kinds, estimated for preset, auto enhance
 * and makeup, and no time field at all for AldeDex.
 */
internal fun AgentMessage.markFailed(errorCode: ErrorCode): AgentMessage {
    val errorCodeInt = errorCode
    // The time is read once in whole epoch seconds, so whichever branch runs stores the same
    // value; kotlin.time.Clock is covered by the file-level ExperimentalTime opt-in.
    val endTime = Clock.System.now().epochSeconds

    return when (this) {
        is AgentEditMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is AnalyticsMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is InitialMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is AldeDexMessage -> copy(
            status = MessageStatus.FAILED,
            errorCode = errorCodeInt,
        )

        is CreatorDNAEditMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is LayerFlowMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is PresetEditMessage -> copy(
            status = MessageStatus.FAILED,
            estimated = endTime,
            errorCode = errorCodeInt,
        )
        is AutoEnhanceMessage -> copy(
            status = MessageStatus.FAILED,
            estimated = endTime,
            errorCode = errorCodeInt,
        )

        is LoraEditMessage -> copy(
            status = MessageStatus.FAILED,
            completedAt = endTime,
            errorCode = errorCodeInt,
        )

        is MakeupEditMessage -> copy(
            status = MessageStatus.FAILED,
            estimated = endTime,
            errorCode = errorCodeInt,
        )
    }
}

/**
 * Return a copy of the message with [snapshot] attached.
 */
internal fun AgentMessage.withSnapshot(
    snapshot: OutputFaceDetectionSnapshot,
): AgentMessage = when (this) {
    is InitialMessage         -> copy(metadata = snapshot)
    is AnalyticsMessage       -> copy(metadata = snapshot)
    is AgentEditMessage       -> copy(metadata = snapshot)
    is PresetEditMessage      -> copy(outputFaceDetectionSnapshot = snapshot)
    is AutoEnhanceMessage     -> copy(outputFaceDetectionSnapshot = snapshot)
    is AldeDexMessage      -> this
    is LoraEditMessage        -> copy(metadata = snapshot)
    is LayerFlowMessage       -> copy(metadata = snapshot)
    is CreatorDNAEditMessage -> copy(metadata = snapshot)
    is MakeupEditMessage      -> copy(outputFaceDetectionSnapshot = snapshot)
}

/**
 * Return a copy of the message with [detection] attached.
 */
internal fun AgentMessage.withDetection(
    detection: VisualDetection,
): AgentMessage = when (this) {
    is InitialMessage        -> copy(attachments = detection)
    is AnalyticsMessage      -> copy(attachments = detection)
    is AgentEditMessage      -> copy(attachments = detection)
    is PresetEditMessage     -> copy(outputVisualDetection = detection)
    is AutoEnhanceMessage    -> copy(outputVisualDetection = detection)
    is AldeDexMessage     -> copy(attachments = detection)
    is LoraEditMessage       -> copy(attachments = detection)
    is LayerFlowMessage      -> copy(attachments = detection)
    is CreatorDNAEditMessage -> copy(detection = detection)
    is MakeupEditMessage     -> copy(outputVisualDetection = detection)
}

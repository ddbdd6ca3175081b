package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentEditInputParam
import app.editmessage.AnalyticsEditInputParam
import app.editmessage.AutoEnhanceEditInputParam
import app.editmessage.CreatorDNAEditInputParam
import app.editmessage.FlowInputParam
import app.editmessage.LayerFlowInputParam
import app.editmessage.LoraEditInputParam
import app.editmessage.MakeupEditInputParam
import app.editmessage.PresetEditInput
import com.renvozo.picchi.foundation.http.bean.MessageType

/**
 * Factory extension functions for creating [BaseMessageCase] instances from [MessageType] or [FlowInputParam].
 */

/**
 * Converts a [MessageType] enum value to its corresponding [BaseMessageCase] object.
 *
 * @receiver The MessageType enum value to convert.
 * @return The corresponding BaseMessageCase instance.
 * @throws IllegalArgumentException if no MessageCase exists for the type.
 */
fun MessageType.toMessageCase(): BaseMessageCase {
    // Each case is an object, so every call returns the same shared instance. MessageType values
    // not listed here throw instead of falling back to a default. Keep this in step with the
    // FlowInputParam mapping below.
    return when (this) {
        MessageType.ANALYTICS -> AnalyticsMessageCase
        MessageType.AGENT_EDIT -> AgentEditMessageCase
        MessageType.LAYER_FLOW -> LayerFlowMessageCase
        MessageType.PRESET_EDIT -> PresetEditMessageCase
        MessageType.LORA_EDIT -> LoraEditMessageCase
        MessageType.CREATOR_DNA -> CreatorDNAEditMessageCase
        MessageType.MAKEUP_EDIT -> MakeupEditMessageCase
        MessageType.AUTO_ENHANCE -> AutoEnhanceMessageCase
        else -> throw IllegalArgumentException("No MessageCase for type=$this")
    }
}

/**
 * Converts a [FlowInputParam] instance to its corresponding [BaseMessageCase] object.
 *
 * @receiver The FlowInputParam instance to convert.
 * @return The corresponding BaseMessageCase object.
 */
fun FlowInputParam.toMessageCase(): BaseMessageCase {
    // There is no else branch, so FlowInputParam must be sealed. Adding a subtype fails to compile
    // until it is mapped here. Each subtype should resolve to the same case as its MessageType.
    return when (this) {
        is AnalyticsEditInputParam -> AnalyticsMessageCase
        is AgentEditInputParam -> AgentEditMessageCase
        is LayerFlowInputParam -> LayerFlowMessageCase
        is PresetEditInput -> PresetEditMessageCase
        is LoraEditInputParam -> LoraEditMessageCase
        is CreatorDNAEditInputParam -> CreatorDNAEditMessageCase
        is MakeupEditInputParam -> MakeupEditMessageCase
        is AutoEnhanceEditInputParam -> AutoEnhanceMessageCase
    }
}

package com.renvozo.picchi.businessv2.ext

import app.editmessage.AgentMessage

/**
 * Each getter reads one key from the message's extras (results) and is null when they are null or
 * lack that key.
 */
internal fun AgentMessage.getInvokeId(): String? =
    results?.get("invoke_id")

internal fun AgentMessage.getPreAgentEditId(): String? =
    results?.get("pre_agent_edit_id")

internal fun AgentMessage.getTraceId(): String? =
    results?.get("trace_id")

internal fun AgentMessage.getUiTitle(): String? =
    results?.get("ui_title")

internal fun AgentMessage.getCategoryId(): String? =
    results?.get("category_id")

internal fun AgentMessage.getCarouselId(): String? =
    results?.get("carousel_id")

internal fun AgentMessage.getBubbleId(): String? =
    results?.get("bubble_id")

internal fun AgentMessage.getGlobalActionId(): String? =
    results?.get("global_action_id")

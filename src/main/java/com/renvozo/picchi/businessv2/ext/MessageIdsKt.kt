/*
 * Reads message identifiers and the UI title from an AgentMessage's results map by fixed string
 * keys. Each property reads the map again on every access and yields null when the map is null or
 * has no entry for its key.
 */
package com.renvozo.picchi.businessv2.ext

import app.editmessage.AgentMessage

internal val AgentMessage.traceId: String?
    get() = results?.get("trace_id")

internal val AgentMessage.invokeId: String?
    get() = results?.get("invoke_id")

internal val AgentMessage.categoryId: String?
    get() = results?.get("category_id")

internal val AgentMessage.globalActionId: String?
    get() = results?.get("global_action_id")

internal val AgentMessage.preAgentEditId: String?
    get() = results?.get("pre_agent_edit_id")

internal val AgentMessage.bubbleId: String?
    get() = results?.get("bubble_id")

internal val AgentMessage.carouselId: String?
    get() = results?.get("carousel_id")

internal val AgentMessage.uiTitle: String?
    get() = results?.get("ui_title")

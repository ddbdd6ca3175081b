package com.renvozo.picchi.businessv2.ext

import agent.edit.AldeDexMessageBase

/**
 * Each property reads one key from extras and is null when extras is null or lacks that key.
 */
internal val AldeDexMessageBase.invokeId: String?
    get() = extras?.get("invoke_id")

internal val AldeDexMessageBase.preAgentEditId: String?
    get() = extras?.get("pre_agent_edit_id")

internal val AldeDexMessageBase.traceId: String?
    get() = extras?.get("trace_id")

internal val AldeDexMessageBase.uiTitle: String?
    get() = extras?.get("ui_title")

internal val AldeDexMessageBase.categoryId: String?
    get() = extras?.get("category_id")

internal val AldeDexMessageBase.carouselId: String?
    get() = extras?.get("carousel_id")

internal val AldeDexMessageBase.bubbleId: String?
    get() = extras?.get("bubble_id")

internal val AldeDexMessageBase.globalActionId: String?
    get() = extras?.get("global_action_id")

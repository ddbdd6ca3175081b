package com.renvozo.picchi.business.main.resource

import app.makeup.AgentMakeupConfig
import app.makeup.MakeupSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PICCHI V2资源数据
 */
@Serializable
internal data class AgentResourceV2Info(

    @SerialName("bubbles")
    val bubbles: List<AgentBubbleV2Item> = emptyList(),

    @SerialName("creator_dna_canvas")
    val creatorDNA: List<AgentCreatorDNAItem> = emptyList(),

    @SerialName("makeup")
    @Serializable(with = MakeupSerializer::class)
    val makeup: AgentMakeupConfig = AgentMakeupConfig(),
)

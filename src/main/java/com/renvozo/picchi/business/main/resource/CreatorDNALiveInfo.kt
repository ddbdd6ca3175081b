/*
 * Wraps the creator_dna_live list; a missing key decodes to an empty list.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreatorDNALiveInfo(

    @SerialName("creator_dna_live")
    val creatorDNALive: List<AgentCreatorDNAItem> = emptyList()
)

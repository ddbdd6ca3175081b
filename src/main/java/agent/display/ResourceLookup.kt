/*
 * Finds creator DNA resources by type and resource id in the current values of global resource
 * flows. Agent lists are searched first and the home list is the fallback. Each call reads a
 * snapshot of the flows and does not observe later changes.
 */
package agent.display

import com.renvozo.picchi.Picchi

object ResourceLookup {
    fun findResource(
        type: Int,
        resourceId: String,
    ): com.renvozo.picchi.business.main.resource.AgentCreatorDNAItem? {
        val manager = Picchi.mainCase.agentResourceManager
        // Agent entries come before live entries, so when both lists hold a match, the agent entry
        // is returned.
        return (manager.creatorDnaFlow.value + manager.liveCreatorDnaFlow.value)
            .firstOrNull { it.resourceId == resourceId && it.type == type }
    }

    fun getResourceText(
        type: Int,
        resourceId: String,
    ): String? {
        if (resourceId.isBlank()) return null

        val agentResource = findResource(type, resourceId)
        // A material name that is empty after trimming counts as missing, and the lookup falls
        // through to the home creator's name.
        val materialName = agentResource?.materialName?.trim()?.ifEmpty { null }
        if (materialName != null) return materialName

        val homeCreator =
            Picchi.mainCase.homeResourceManager.creatorDnaFlow.value
                .firstOrNull { it.resourceId == resourceId && it.type == type }
        return homeCreator
            ?.creatorName
            ?.trim()
            ?.ifEmpty { null }
    }

    fun getTrialCount(
        type: Int,
        resourceId: String,
    ): Int? {
        if (resourceId.isBlank()) return null

        val homeManager = Picchi.mainCase.homeResourceManager

        val agentResource = findResource(type, resourceId)
        val agentCount =
            agentResource
                ?.commerceContext
                ?.payload
                ?.nonMemberTrialImageCount
                ?.toInt()
        // A count of zero is returned as it is. Only a missing count falls back to the home list.
        if (agentCount != null) return agentCount

        val homeCreator =
            homeManager.creatorDnaFlow.value
                .firstOrNull { it.resourceId == resourceId && it.type == type }
        return homeCreator
            ?.commerceContext
            ?.payload
            ?.nonMemberTrialImageCount
            ?.toInt()
    }
}

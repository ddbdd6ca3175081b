/*
 * Looks up a look by id, first among the agent config artists and then among the home config
 * artists, and turns the first match into a MakeupApplyParam. The source surface records which
 * list matched: AGENT_EDITOR or INSPIRATIONS.
 */
package weldarex

import app.editmessage.flattenParts
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface

/**
 * 根据 lookId 查找妆容并构建 [MakeupApplyParam]。
 */
object MakeupLookResolver {

    /**
     * Each call reads the current value of both flows. A blank lookId returns null at once. A null
     * artistId searches every artist; otherwise only that artist is searched. A blank name gives a
     * null uiTitle, and a look without sopMaterial gives empty visualRequirementGroups.
     */
    fun findLook(lookId: String, artistId: String?): MakeupApplyParam? {
        if (lookId.isBlank()) return null

        for (artist in Picchi.mainCase.agentResourceManager.agentConfigFlow.value.artists) {
            if (artistId != null && artist.artistId != artistId) continue
            val look = artist.looks.find { it.lookId == lookId } ?: continue
            val visualRequirementGroups = look.sopMaterial?.let { it.sopTargetRequirements.flattenParts() }.orEmpty()
            return MakeupApplyParam(
                lookId = look.lookId,
                artistId = artist.artistId,
                sourceSurface = MakeupSourceSurface.AGENT_EDITOR,
                uiTitle = look.name.trim().takeIf { it.isNotEmpty() },
                nonMemberTrialImageCount = look.commerceContext?.payload?.nonMemberTrialImageCount,
                visualRequirementGroups = visualRequirementGroups
            )
        }

        for (artist in Picchi.mainCase.homeResourceManager.configV2Flow.value.artists) {
            if (artistId != null && artist.artistId != artistId) continue
            val look = artist.looks.find { it.lookId == lookId } ?: continue
            val visualRequirementGroups = look.sopMaterial?.let { it.sopTargetRequirements.flattenParts() }.orEmpty()
            return MakeupApplyParam(
                lookId = look.lookId,
                artistId = artist.artistId,
                sourceSurface = MakeupSourceSurface.INSPIRATIONS,
                uiTitle = look.name.trim().takeIf { it.isNotEmpty() },
                nonMemberTrialImageCount = look.commerceContext?.payload?.nonMemberTrialImageCount,
                visualRequirementGroups = visualRequirementGroups
            )
        }

        return null
    }
}

package app.home.state

import app.editmessage.VisualRequirementGroup

import com.renvozo.picchi.business.main.home.HomeCreatorDnaCommerceStrategyType

/**
 * Immutable UI contract for a rendered creator DNA card.
 */
data class HomeCreatorDnaDisplay(
    val avatarUrl: String,
    val name: String,
    val tag: String,
    val desc: String,
    val badgeUrl: String?,
    val strategyType: HomeCreatorDnaCommerceStrategyType?,
    val resourceId: String,
    val portraitUrl: String,
    val images: ArrayList<HomeCreatorDnaImageDisplay?>,
    val type: Int,
    val visualRequirementGroups: List<VisualRequirementGroup>
)

/*
 * One home-screen look, which differs from the agent look by a description and by a HomeCoverImage
 * that carries orientation.
 */
package weldarex

import app.editmessage.VisualRequirementGroup

data class HomeMakeupLookDisplay(
    val id: MakeupLookDisplayIdentity,

    val lookId: String,

    val artistId: String,

    val name: String,

    val description: String,

    val cover: HomeCoverImage,

    val badge: InspirationSource,

    val nonMemberTrialImageCount: Int?,

    val visualRequirementGroups: List<VisualRequirementGroup>
)

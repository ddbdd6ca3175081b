package weldarex

import app.editmessage.VisualRequirementGroup

/**
 * One look: its identity, owning artist id, name, cover, badge, a nullable non-member trial image
 * count and its visual requirement groups.
 */
data class AgentMakeupLookDisplay(
    val id: MakeupLookDisplayIdentity,

    val lookId: String,

    val artistId: String,

    val name: String,

    val cover: CoverImage,

    val badge: InspirationSource,

    val nonMemberTrialImageCount: Int?,

    val visualRequirementGroups: List<VisualRequirementGroup>
)

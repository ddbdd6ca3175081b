/*
 * Parameters for applying a look: look and artist ids, the originating surface, an optional title,
 * a nullable trial count and the visual requirement groups.
 */
package weldarex

import app.editmessage.VisualRequirementGroup
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface

data class MakeupApplyParam(
    val lookId: String,

    val artistId: String,

    val sourceSurface: MakeupSourceSurface,

    val uiTitle: String?,

    val nonMemberTrialImageCount: Int?,

    val visualRequirementGroups: List<VisualRequirementGroup>
)

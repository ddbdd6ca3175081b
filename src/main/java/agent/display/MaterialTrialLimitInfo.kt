/*
 * Pairs a material's name with its trial count for non-members.
 */
package agent.display

data class MaterialTrialLimitInfo(
    val materialName: String,
    val nonMemberTrialCount: Int,
)

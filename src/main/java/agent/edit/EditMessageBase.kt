/*
 * Contract for edit messages: required parts, metadata, a prune check and a copy with replaced
 * metadata; requirementGroups defaults to empty.
 */
package agent.edit

public abstract class EditMessageBase {
    public open val requirementGroups: List<VisualRequirementGroup> = emptyList()

    public abstract fun getRequiredParts(): List<String>

    public abstract fun getMetadata(): Map<String, String>

    public abstract fun canPrune(): Boolean

    public abstract fun withMetadata(metadata: Map<String, String>?): EditMessageBase
}

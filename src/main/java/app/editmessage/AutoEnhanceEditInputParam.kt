/*
 * Carries the inputs of an auto-enhance edit request: the project, target conversations, mode,
 * scenes and optional faces, along with the extra parameters and replace flag that FlowInputParam
 * declares. Equality, hashing and text form are written out over all seven values. Extra
 * parameters change only through withExtraParams, which builds a new instance.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode

/**
 * 自动增强改图消息输入参数
 */
public class AutoEnhanceEditInputParam(
    public val projectId: String,
    public override val extraParams: Map<String, String>?,
    public override val conversationIds: List<String>,
    public override val isForceReplaceCurMessage: Boolean = false,
    public val mode: AutoEnhanceMode,
    public val scenes: List<AutoEnhanceSceneParam>,
    public val faces: List<FaceParam>? = null,
) : FlowInputParam() {

    /**
     * Equal only when all seven values match; lists and maps compare by content, so null faces and
     * an empty faces list are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoEnhanceEditInputParam) return false

        if (projectId != other.projectId) return false
        if (extraParams != other.extraParams) return false
        if (conversationIds != other.conversationIds) return false
        if (isForceReplaceCurMessage != other.isForceReplaceCurMessage) return false
        if (mode != other.mode) return false
        if (scenes != other.scenes) return false
        if (faces != other.faces) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same seven values as equals, with null ones adding 0, so equal instances always
        // hash alike.
        var result = projectId.hashCode()
        result = 31 * result + (extraParams?.hashCode() ?: 0)
        result = 31 * result + conversationIds.hashCode()
        result = 31 * result + isForceReplaceCurMessage.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + scenes.hashCode()
        result = 31 * result + (faces?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AutoEnhanceEditInputParam(projectId=$projectId, extraParams=$extraParams, conversationIds=$conversationIds, isForceReplaceCurMessage=$isForceReplaceCurMessage, mode=$mode, scenes=$scenes, faces=$faces)"
    }

    /**
     * The copy passes every other value through unchanged, leaving the receiver as it was.
     */
    public override fun withExtraParams(extraParams: Map<String, String>?): FlowInputParam =
        AutoEnhanceEditInputParam(
            projectId,
            extraParams,
            conversationIds,
            isForceReplaceCurMessage,
            mode,
            scenes,
            faces,
        )
}

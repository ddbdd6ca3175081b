/*
 * Maps home recommended input items and retention popup items into one display model for V2
 * materials. Each factory trims the title and maps the item's type through
 * MaterialItemType.fromAgentItemType. SOP items become SOP entries with presetId set to the item
 * id and flattened visual requirement groups. Prompt and unknown items become prompt entries with
 * a prompt text and no presetId. resolvePresetId then returns presetId, or id when presetId is
 * null or blank.
 */
package agent.display

import app.editmessage.VisualRequirementGroup
import app.editmessage.flattenParts
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.home.HomeRecommendedInputV2Item
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem

/**
 * V2 素材展示数据载体。
 *
 * 字段说明：
 * - [source]：来源枚举。
 * - [id]：素材 id。
 * - [presetId]：素材内部 id，可为空。资源路径用 [resolvePresetId]。
 * - [cover]：封面；首页 V2 为 ""。
 * - [nonMemberTrialImageCount]：非会员试用图片数，可为空。
 */
data class V2MaterialDisplay(
    val source: V2MaterialSource,
    val id: String,
    val title: String,
    val cover: String,
    val tag: String,
    val type: MaterialItemType,
    val promptText: String?,
    val faceDetection: Boolean,
    val presetId: String?,
    val nonMemberTrialImageCount: Int? = null,
    /** V2 视觉需求分组，默认空列表 */
    val visualRequirementGroups: List<VisualRequirementGroup> = emptyList(),
) {
    /** 资源路径用素材内部 id；无 presetId 时用 [id]。 */
    fun resolvePresetId(): String = presetId?.takeIf { it.isNotBlank() } ?: id

    /**
     * The two factories map items in the same way and differ only in the source value and the
     * cover: home items get an empty cover, popup items get their coverImage.
     */
    companion object Factory {

        /**
         * 首页 V2 推荐输入条（[HomeRecommendedInputV2Item]）→ [V2MaterialDisplay]
         */
        fun fromHomeItem(item: HomeRecommendedInputV2Item): V2MaterialDisplay {
            // The trimmed text becomes the title, and prompt entries also fall back to it as
            // prompt text.
            val text = item.text.trim()
            // The when must cover every type value because its result is returned, so a new
            // MaterialItemType value needs a branch here.
            return when (MaterialItemType.fromAgentItemType(item.type)) {
                MaterialItemType.SOP -> {
                    // A null SOP material still yields an SOP entry, with faceDetection false and
                    // no requirement groups.
                    val sop = item.sopMaterial
                    V2MaterialDisplay(
                        source = V2MaterialSource.HOME_RECOMMENDED_PROMPT,
                        id = item.id,
                        title = text,
                        cover = "",
                        tag = "",
                        type = MaterialItemType.SOP,
                        promptText = null,
                        faceDetection = sop?.faceDetection ?: false,
                        presetId = item.id,
                        visualRequirementGroups = sop
                            ?.let { it.sopTargetRequirements.flattenParts() }
                            ?: emptyList(),
                    )
                }

                // UNKNOWN is stored as PROMPT, so this factory never outputs an UNKNOWN type.
                MaterialItemType.PROMPT,
                MaterialItemType.UNKNOWN -> {
                    // A promptText of "  " trims to empty, so the title is used instead, as it is
                    // when promptMaterial is null; presetId stays null, so resolvePresetId returns
                    // item.id.
                    val pm = item.promptMaterial
                    V2MaterialDisplay(
                        source = V2MaterialSource.HOME_RECOMMENDED_PROMPT,
                        id = item.id,
                        title = text,
                        cover = "",
                        tag = "",
                        type = MaterialItemType.PROMPT,
                        promptText = pm?.promptText?.trim()?.takeIf { it.isNotEmpty() } ?: text,
                        faceDetection = pm?.faceDetection ?: false,
                        presetId = null,
                    )
                }
            }
        }

        /**
         * 弹窗 V2（[StyleDnaCreationRetentionPopupItem]）→ [V2MaterialDisplay]
         */
        fun fromPopupItem(item: StyleDnaCreationRetentionPopupItem): V2MaterialDisplay {
            val text = item.title.trim()
            // The branches match fromHomeItem, except that the title comes from item.title and the
            // cover is kept.
            return when (MaterialItemType.fromAgentItemType(item.type)) {
                MaterialItemType.SOP -> {
                    val sop = item.sopMaterial
                    V2MaterialDisplay(
                        source = V2MaterialSource.STYLE_DNA_CREATION_RETENTION_POPUP,
                        id = item.id,
                        title = text,
                        cover = item.coverImage,
                        tag = "",
                        type = MaterialItemType.SOP,
                        promptText = null,
                        faceDetection = sop?.faceDetection ?: false,
                        presetId = item.id,
                        visualRequirementGroups = sop
                            ?.let { it.sopTargetRequirements.flattenParts() }
                            ?: emptyList(),
                    )
                }

                // UNKNOWN is stored as PROMPT here as well.
                MaterialItemType.PROMPT,
                MaterialItemType.UNKNOWN -> {
                    // A null or blank prompt text falls back to the trimmed title.
                    val pm = item.promptMaterial
                    V2MaterialDisplay(
                        source = V2MaterialSource.STYLE_DNA_CREATION_RETENTION_POPUP,
                        id = item.id,
                        title = text,
                        cover = item.coverImage,
                        tag = "",
                        type = MaterialItemType.PROMPT,
                        promptText = pm?.promptText?.trim()?.takeIf { it.isNotEmpty() } ?: text,
                        faceDetection = pm?.faceDetection ?: false,
                        presetId = null,
                    )
                }
            }
        }
    }
}

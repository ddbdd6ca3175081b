/*
 * Serializable makeup edit output that maps snake_case JSON keys to properties. Every field has a
 * default, so absent keys decode to an empty url or null.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name, not the Kotlin class name, is what kotlinx.serialization uses to identify the
 * type.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.MakeupEditMessageOutputSerializer")
data class MakeupEditMessageOutput2(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null
)

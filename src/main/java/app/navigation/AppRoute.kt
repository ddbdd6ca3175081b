/*
 * Defines the app's navigation destinations as a closed, serializable set of route types. Each
 * destination passes a fixed route string to the base class. Objects mark destinations without
 * arguments, while data classes carry typed arguments whose defaults let callers pass only the
 * required ones.
 */
package app.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class AppRoute(val route: String) {

    @Serializable
    object Home : AppRoute("home")

    @Serializable
    object PortraitDistinguish : AppRoute("portraitDistinguish")

    @Serializable
    object PortraitDistinguishValidation : AppRoute("portraitDistinguishValidation")

    @Serializable
    data class InspirationsSupplement(
        val deeplink: String? = null,
        val source: String? = null,
        val selectCreatorDnaTab: Boolean = false,
        val selectMakeupTab: Boolean = false
    ) : AppRoute("inspirations_supplement")

    /**
     * Only `enterFrom` and `maxCount` lack defaults. For example, `Album(enterFrom = "x", maxCount
     * = 9)` keeps `supportsImage` true, leaves every flag false and sets the counts to zero.
     */
    @Serializable
    data class Album(
        val deeplink: String? = null,
        val supportsImage: Boolean = true,
        val supportsLivePhoto: Boolean = false,
        val enterFrom: String,
        val agentFromType: String? = null,
        val maxCount: Int,
        val pendingDeleteConversationId: String? = null,
        val commercialEnabled: Boolean = false,
        val existingMediaCount: Int = 0,
        val replacingMediaCount: Int = 0,
        val allowsAutoEnhanceEntry: Boolean = false
    ) : AppRoute("album")

    /**
     * The conversation ID, target path and target size are required. Origin fields default to an
     * empty string or zero, and `imageCount` defaults to 1.
     */
    @Serializable
    data class AldeDex(
        val conversationId: String,
        val targetImagePath: String,
        val targetImageWidth: Int,
        val targetImageHeight: Int,
        val originImagePath: String = "",
        val originImageWidth: Int = 0,
        val originImageHeight: Int = 0,
        val originImageUrl: String = "",
        val projectId: String? = null,
        val imageCount: Int = 1,
        val isSinglePreview: Boolean = false,
        val isScreenCaptureProtectionEnabled: Boolean = false
    ) : AppRoute("aldeDex")

    @Serializable
    object Save : AppRoute("save")

    /**
     * Unlike the nullable `projectId` in `AldeDex`, this one is required and non-null.
     */
    @Serializable
    data class AutoEnhance(val projectId: String) : AppRoute("autoEnhance")

    @Serializable
    object SolraTro : AppRoute("solraTro")
}

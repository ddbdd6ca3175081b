package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 定义导航路由的密封类
 * 
 * 用于统一管理应用内的导航路径。
 * 
 * @property route 路由字符串标识
 */
@Serializable
sealed class AppRoute(val route: String) {
    /** 首页路由 */
    @Serializable
    data object Home : AppRoute("home")
    
    /** Agent 编辑页路由 */
    @Serializable
    data object SolraTro : AppRoute("solraTro")

    /** 
     * 原生编辑页路由
     * 
     * @property conversationId 会话 ID
     * @property targetImagePath 目标图片路径
     * @property targetImageWidth 目标图片宽度
     * @property targetImageHeight 目标图片高度
     * @property originImagePath 原始图片路径
     * @property originImageWidth 原始图片宽度
     * @property originImageHeight 原始图片高度
     * @property originImageUrl 原图 URL（可选）
     * @property projectId 工程 ID（可选）
     * @property imageCount 图片数量
     * @property isSinglePreview 是否为单图预览模式
     * @property isScreenCaptureProtectionEnabled 是否开启了截图保护
     */
    @Serializable
    @SerialName("com.renvozo.picchi.business.main.navigation.AppRoute.AldeDex")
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
        val isScreenCaptureProtectionEnabled: Boolean = false,
    ) : AppRoute("aldeDex")

    /** 相册选择页路由 */
    @Serializable
    @SerialName("com.renvozo.picchi.business.main.navigation.AppRoute.Album")
    data class Album(
        /** 透传的 deeplink */
        val deeplink: String? = null,
        /** 是否支持选择图片 */
        val supportsImage: Boolean = true,
        /** 是否支持选择 LivePhoto */
        val supportsLivePhoto: Boolean = false,
        /** 入口来源 */
        val enterFrom: String,
        /** agent 来源类型 */
        val agentFromType: String? = null,
        /** 最多可选数量 */
        val maxCount: Int,
        /** 待删除的会话 ID */
        val pendingDeleteConversationId: String? = null,
        /** 是否启用商用 */
        val commercialEnabled: Boolean = false,
        /** 已有媒体数量 */
        val existingMediaCount: Int = 0,
        /** 替换中的媒体数量 */
        val replacingMediaCount: Int = 0
    ) : AppRoute("album")

    /** 灵感补充页路由 */
    @Serializable
    @SerialName("com.renvozo.picchi.business.main.navigation.AppRoute.InspirationsSupplement")
    data class InspirationsSupplement(
        /** deeplink，可选 */
        val deeplink: String? = null,
        /** 页面来源标识 */
        val source: String? = null,
        /** 是否默认选中 CreatorDna Tab */
        val selectCreatorDnaTab: Boolean = false,
        /** 是否默认选中化妆 Tab */
        val selectMakeupTab: Boolean = false
    ) : AppRoute("inspirations_supplement")

    /** 保存页路由 */
    @Serializable
    data object Save : AppRoute("save")
}

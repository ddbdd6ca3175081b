package agent.action

import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import app.editmessage.VisualRequirementGroup

/**
 * 导航目标基类，所有可能的导航目标都应继承此类。
 *
 * @property label 该导航目标的标识标签。
 */
sealed class NavigationTarget {

    /** 导航目标的标识标签 */
    @JvmField
    var label: String? = null

    /** 导航到首页，shouldCloseSidebar 表示是否关闭侧边栏 */
    data class NavigateToHomePager(
        val shouldCloseSidebar: Boolean = false
    ) : NavigationTarget()

    /** 打开相册选择器，可携带待恢复的导航和上下文 */
    data class OpenAlbumPicker(
        val pendingNavigation: PanelState? = null,
        val agentFromType: AgentEnterFromType? = null,
        val pendingDeleteConversationId: String? = null,
        val maxCountValue: Int? = null,
        val visualRequirementGroups: List<VisualRequirementGroup> = emptyList(),
        val mediaType: MediaType = MediaType.IMAGE,
        val commercialEnabled: Boolean = false,
        val existingMediaCount: Int = 0,
        val replacingMediaCount: Int = 0,
    ) : NavigationTarget()

    /**
     * 打开编辑面板，可携带待应用的面板状态
     *
     * @property position 素材在列表中的位置，-1 表示无位置
     */
    data class OpenEditPanel(
        val pendingNavigation: PanelState?,
        val fromType: AgentEnterFromType,
        val visualRequirementGroups: List<VisualRequirementGroup> = emptyList(),
        val mediaType: MediaType = MediaType.IMAGE,
        val position: Int = -1,
    ) : NavigationTarget()

    /** 打开已有项目 */
    data class OpenProject(
        val projectId: String
    ) : NavigationTarget()

    /** Overlay 内返回上一页 */
    data object OverlayNavigateBack : NavigationTarget()

    /** 显示保存折扣弹窗 */
    data class ShowSaveDiscountPopup(
        val touchType: Int? = null,
        val materialId: String? = null
    ) : NavigationTarget()

    /** 显示 Token 充值弹窗 */
    data class ShowTokenRecharge(
        val bizCode: String,
        val touchType: Int?
    ) : NavigationTarget()

    /** 显示订阅页 */
    data class ShowSubscription(
        val touchType: Int? = null,
        val materialId: String? = null
    ) : NavigationTarget()

    /** 导航到新 Agent 编辑器，携带项目 ID、来源类型等参数 */
    data class NavigateToSolraTro(
        val projectId: String,
        val fromType: AgentEnterFromType,
        val imageCount: Int,
        val pendingNavigation: PanelState? = null,
        val restoreExistingRoute: Boolean = false
    ) : NavigationTarget()

    /** 导航到保存界面 */
    data class NavigateToSave(
        val imagePaths: List<String>
    ) : NavigationTarget()

    /** 导航到自动增强页面 */
    data class NavigateToAutoEnhance(
        val projectId: String
    ) : NavigationTarget()

    /** 导航到灵感页，可选中 Creator DNA 或妆容 Tab */
    data class NavigateToInspirations(
        val source: String? = null,
        val selectCreatorDnaTab: Boolean = false,
        val selectMakeupTab: Boolean = false
    ) : NavigationTarget()

    /** 打开 LoRA 创建页面，携带来源及重试任务信息 */
    data class OpenLoraCreation(
        val retryTaskId: String? = null,
        val fromType: LoraFromType = LoraFromType.HOME
    ) : NavigationTarget()

    /** 显示 LoRA 订阅页面 */
    data class ShowLoraSubscription(
        val touchType: Int? = null,
        val materialId: String? = null
    ) : NavigationTarget()

    /** 显示 LoRA 任务执行结果页面 */
    data class ShowLoraTaskResult(
        val taskId: String,
        val filePath: String,
        val isSuccess: Boolean
    ) : NavigationTarget()

    /** 无导航 */
    data object NoNavigation : NavigationTarget()

    /** 导航到登录页，loginTrigger 标识触发登录的来源 */
    data class NavigateToLogin(
        val loginTrigger: AppLoginTrigger = AppLoginTrigger.SIDEBAR_LOGIN,
    ) : NavigationTarget()

    /** 显示设置页面 */
    data object NavigateToSetting : NavigationTarget()

    /** 导航到个人信息页 */
    data object NavigateToPersonInfo : NavigationTarget()

    /**
     * 跳转到 WebView 页面
     *
     * @property url WebView 加载的页面 URL
     * @property title 页面标题
     * @property isFullScreen 是否全屏显示
     * @property analyticsLink 埋点统计的来源标识
     */
    data class NavigateToWeb(
        val url: String,
        val title: String? = null,
        val isFullScreen: Boolean = true,
        val analyticsLink: String? = null
    ) : NavigationTarget()

    /** 打开订阅页 */
    data object OpenSubscribe : NavigationTarget()

    /**
     * 购买商品
     *
     * @property productId 商品 ID
     * @property touchType 触点类型
     * @property materialId 素材 ID
     */
    data class PurchaseProduct(
        val productId: String,
        val touchType: Int?,
        val materialId: String?
    ) : NavigationTarget()
}

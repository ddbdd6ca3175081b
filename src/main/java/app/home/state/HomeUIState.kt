package app.home.state

import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.business.main.home.HomeMarketingEntryInfo
import com.renvozo.picchi.business.main.home.HomeRecommendedInputV2Item
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import weldarex.HomeMakeupDisplay

/**
 * Immutable UI snapshot for home.
 * 管理Home页面所有状态
 */
data class HomeUIState(
    // ==================== 配置和开关状态 ====================
    /** 是否启用 Spotlight 首页 UI(新版首页UI) */
    val useSpotlightHomeLayout: Boolean = true,

    // ==================== 首页卡片相关 ====================
    /** 首页卡片列表（聚光灯卡片） */
    val spotlightHomeCards: List<HomeCardV2Item> = emptyList(),
    /** 首页运营位列表 */
    val homeMarketingEntries: List<HomeMarketingEntryInfo> = emptyList(),
    /** 运营位轮播当前索引 */
    val homeMarketingEntryCarouselIndex: Int = 0,
    /** 首页卡片下方入口文案（SeeHow） */
    val spotlightSeeHowText: String? = null,

    // ==================== 推荐相关 ====================
    /** 首页推荐列表 */
    val homeRecommendedItems: List<HomeRecommendedInputV2Item> = emptyList(),
    /** 推荐轮播间隔（秒） */
    val homeRecommendedIntervalSec: Int = 3,
    /** 推荐列表轮播当前索引 */
    val homeRecommendedCarouselIndex: Int = 0,

    // ==================== 气泡和场景相关 ====================
    /** 首页气泡聊天入口列表 */
    val bubbleItems: List<AgentBubbleV2Item> = emptyList(),
    /** 是否显示气泡聊天区域 */
    val showBubbleSection: Boolean = true,
    /** 首页场景入口列表 */
    val sceneItems: List<HomeSceneDisplay> = emptyList(),
    /** 首页热门选图列表 */
    val hotPickItems: List<HomeHotPickDisplay> = emptyList(),
    /** 首页 creator dna（复刻）入口列表 */
    val creatorDnaItems: List<HomeCreatorDnaDisplay> = emptyList(),
    /** 首页妆容（假妆）入口 */
    val makeup: HomeMakeupDisplay = HomeMakeupDisplay(emptyList()),

    // ==================== LORA 训练相关状态 ====================
    /** Lora训练状态底部弹窗状态 */
    val loraBottomSheetState: LoraBottomSheetState = LoraBottomSheetState(),
    // Lora回复弹窗状态
    val loraReplyPopupSheet: LoraReplyPopupSheetState = LoraReplyPopupSheetState(),
    /** 是否正在展示补充引导浮层 */
    val showingSupplement: Boolean = false,

    // ==================== LORA 业务数据相关 ====================
    /** 有效显示的lora数据 */
    val homeLoraData: ValidLoraData? = null,
    /** 显示假妆 Lora 切换确认 Alert */
    val showLoraSwitchAlert: Boolean = false,
    /** 待切换到假妆 Lora 的 taskId */
    val loraSwitchTaskId: String = ""
)

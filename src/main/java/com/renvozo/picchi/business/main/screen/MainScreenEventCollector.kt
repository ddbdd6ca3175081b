/*
 * Routes every AgentEvent from the main event stream into navigation on two stacks, a main stack
 * and an overlay stack, together with sidebar changes, page-stay analytics and view-model updates.
 * The collector keeps no state of its own. Each branch reads the current routes from the two
 * holders when its event arrives, so the same event can act differently depending on the page the
 * user is on. Overlays are closed by popping the overlay stack back to its "overlay_empty" entry
 * while keeping that entry. Event types with no branch reach the empty else and are ignored.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.businessv2.album.AlbumConstants
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.util.AppLogger
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import agentevent.AgentEvent
import agentevent.AgentRequestFactory
import kotlinx.coroutines.flow.FlowCollector
import navigation.AppRoute
import navhost.EditStateHolder
import homeui.AgentEditorUiState
import homeui.HomeEvent
import homeui.HomeUiState

/**
 * 收集 MainEventViewModel 的事件流并分发给对应的导航与状态处理。
 */
class MainScreenEventCollector<T>(
    private val navController: EditStateHolder,
    private val overlayNavController: EditStateHolder,
    private val sidebarState: SidebarState,
    private val solraTroViewModel: SolraTroViewModel,
    private val homeViewModel: HomeViewModel,
    private val homeUiState: State<HomeUiState>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every emitted value must be an AgentEvent; any other type makes this cast throw
        // ClassCastException.
        val event = value as AgentEvent
        when(event) {
            is AgentEvent.AgentCreateEvent -> {
                val maxCount = event.maxCount
                // With no max count the branch logs and returns before any analytics or
                // navigation, so the album is never opened.
                if (maxCount == null) {
                    AppLogger.error("MainScreen", "相册数量限制未解析，停止打开相册", null)
                    return
                }

                // 记录进入相册时所在的页面状态，供页面停留统计使用
                val currentRoute = navController.currentBackStackEntry?.destination?.route
                // Both routes are read before the album is pushed, so the recorded state describes
                // the page the album was opened from.
                val currentOverlayRoute = overlayNavController.currentBackStackEntry?.destination?.route
                PageUseDurationAnalyticsUtil.currentState.set(
                    PageUseDurationAnalyticsUtil.PageUseState(
                        overlayRoute = currentOverlayRoute,
                        isHomePage = currentRoute == AppRoute.Home.route,
                        inCanvas = currentRoute == AppRoute.SolraTro.route,
                        isFromCanvas = homeUiState.value.isFromCanvas
                    )
                )
                // The stay state is set first, and only then is the album page tracked.
                PageUseDurationAnalyticsUtil.trackPage(PageUseDurationAnalyticsUtil.Page.ALBUM)

                // When event.enterFrom is null, enterFrom falls back to HOME_MENU_LIST and
                // positionSource stays null; otherwise both come from the same enterFrom value.
                overlayNavController.navigate(
                    AppRoute.Album(
                        deeplink = event.deeplink,
                        supportsImage = event.albumConstants.has(AlbumConstants.SUPPORTS_IMAGE),
                        supportsLivePhoto = event.albumConstants.has(AlbumConstants.SUPPORTS_LIVE_PHOTO),
                        enterFrom = (event.enterFrom?.toAlbumEnterFrom() ?: AlbumEnterFrom.HOME_MENU_LIST).name,
                        positionSource = event.enterFrom?.name,
                        maxCount = maxCount,
                        pendingDeleteConversationId = event.pendingDeleteConversationId,
                        commercialEnabled = event.commercialEnabled,
                        existingMediaCount = event.existingMediaCount,
                        secondaryFlag = event.secondaryFlag
                    )
                ) {
                    // 不通过单例栈控制
                    launchSingleTop = false
                }
            }
            is AgentEvent.OverlayBack -> {
                // Pops only the top overlay entry, which steps back one overlay page.
                overlayNavController.popBackStack()
            }
            is AgentEvent.SolraTroOpen -> {
                PageUseDurationAnalyticsUtil.trackPage(PageUseDurationAnalyticsUtil.Page.CANVAS)
                sidebarState.close()
                // 关闭所有叠加层
                overlayNavController.popBackStack("overlay_empty", inclusive = false)
                val taskId = event.projectId
                val payload = event.payload
                // A null payload gives a null pendingAction, and the request is still built from
                // that null payload.
                val pendingAction = payload?.toPendingAction()
                val request = AgentRequestFactory.build(payload)
                // The project is opened before any navigation, so the view model holds it even
                // when navigation is skipped, as in the route-restore path that is already on the
                // SolraTro route.
                solraTroViewModel.openSolraTro(
                    canvasProjectId = taskId,
                    enterFrom = event.enterFrom,
                    pendingAction = pendingAction,
                    deeplink = event.deeplink,
                    request = request
                )
                if (!event.skipNavigation) {
                    navController.navigate(AppRoute.SolraTro.key) {
                        launchSingleTop = true
                    }
                }

            }
            is AgentEvent.AgentSave -> {
                // Pushes Save onto the overlay stack with default options, above whatever overlay
                // is already open.
                PageUseDurationAnalyticsUtil.trackPage(PageUseDurationAnalyticsUtil.Page.SAVE)
                overlayNavController.navigate(AppRoute.Save.route) { }
            }
            is AgentEvent.LoraTaskResult -> {
                val currentRoute = navController.currentBackStackEntry?.destination?.route
                // The reset runs only when the main route is not Home. Unlike HomeNavigate, the
                // sidebar is always reset here and no HOME page is tracked.
                if (currentRoute != AppRoute.Home.route) {
                    // 当前不在首页：先做 Home 导航收尾（清侧边栏、关 overlay、跳转首页）
                    sidebarState.reset()
                    homeViewModel.onEvent(HomeEvent.ClearOverlay)
                    overlayNavController.popBackStack("overlay_empty", inclusive = false)
                    // popUpTo with inclusive removes the existing Home entry and everything above
                    // it before the new Home is pushed.
                    navController.navigate(AppRoute.Home.route) {
                        popUpTo(AppRoute.Home.key) {
                            inclusive = true
                        }
                    }
                }
                // Stored whether or not navigation happened. For example, success=false stores
                // FAILURE with the event's message and its taskId as jobId.
                homeViewModel.lastLoraTaskResult =
                    AgentEditorUiState(visible = true, currentLoraNotificationType = if (event.success) {
                        LoraNotificationType.SUCCESS
                    }else{
                        LoraNotificationType.FAILURE
                    }, description = event.message, jobId = event.taskId)
                // With no listener set, the result stays stored in lastLoraTaskResult and no
                // callback runs.
                homeViewModel.loraTaskResultListener?.invoke()
            }
            is AgentEvent.HomeNavigate -> {
                // 只有不在首页时才触发导航
                val currentRoute = navController.currentBackStackEntry?.destination?.route
                // On Home the whole branch is skipped, including the analytics call.
                if (currentRoute != AppRoute.Home.route) {
                    PageUseDurationAnalyticsUtil.trackPage(PageUseDurationAnalyticsUtil.Page.HOME)
                    // The sidebar is reset only when the event asks for it; overlays are cleared
                    // in either case.
                    if (event.clearSidebar) sidebarState.reset()
                    // 清理首页叠加层状态
                    homeViewModel.onEvent(HomeEvent.ClearOverlay)
                    // 关闭所有叠加层
                    overlayNavController.popBackStack("overlay_empty", inclusive = false)

                    navController.navigate(AppRoute.Home.route) {
                        popUpTo(AppRoute.Home.key) {
                            inclusive = true
                        }
                    }
                }
            }
            is AgentEvent.EffectPage -> {
                PageUseDurationAnalyticsUtil.trackPage(PageUseDurationAnalyticsUtil.Page.EFFECT_PAGE)
                // The overlay opens first and the sidebar is closed after it.
                overlayNavController.navigate(
                    AppRoute.InspirationsSupplement(
                        deeplink = event.deeplink,
                        source = event.source,
                        initialSelectCreatorDnaTab = event.selectCreatorDnaTab,
                        initialSelectMakeupTab = event.selectMakeupTab
                    )
                ) {
                    launchSingleTop = true
                }
                sidebarState.close()

            }
           else ->{
            }
        }
    }


}

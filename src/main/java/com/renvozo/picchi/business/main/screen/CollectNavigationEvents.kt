/*
 * Consumes every event from the main event view model and turns each navigation target into route
 * changes on the main or overlay nav controller, with analytics page-leave reports and sidebar
 * updates. The collect call suspends for the life of the calling coroutine, so events are handled
 * one at a time in emission order. Album, auto-enhance, save and inspirations open on the overlay
 * controller. Canvas and home change the main route, and the home paths first pop the overlay
 * stack back to overlay_empty. OpenProject is re-dispatched as NavigateToSolraTro, so it comes
 * back through this same collector.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import agent.action.extractValue
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.home.state.HomeUIState
import app.home.state.HomeUiEvent
import app.home.state.LoraBottomSheetState
import app.navigation.AppRoute
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 集中处理各页面抛出的导航事件：
 * - 打开相册浮层
 * - 进入画布或智能增强
 * - 打开 Lora 任务结果/首页 pager
 */
internal suspend fun collectNavigationEvents(
    eventViewModel: MainEventViewModel,
    navController: NavHostController,
    overlayNavController: NavHostController,
    sidebarState: SidebarState,
    solraTroViewModel: SolraTroViewModel,
    homeViewModel: HomeViewModel,
    homeUiState: State<HomeUIState>
) {
    // A return@collect inside a branch only skips the current event, and collection carries on
    // with the next one.
    eventViewModel.eventFlow.collect { ev ->
        when (ev) {
            is NavigationTarget.OpenAlbumPicker -> {
                val max = ev.maxCountValue
                // A missing max count aborts only this album request, after logging it, so the
                // album never opens with an unknown selection limit.
                if (max == null) {
                    SafeLogger.instance.error("MainScreen", "相册数量限制未解析，停止打开相册", null)
                    return@collect
                }
                // Routes are read before navigating, so the analytics snapshot records where the
                // user was when the album was requested, not the album itself.
                val mainBackStackEntry = navController.currentBackStackEntry
                val mainRouteName = mainBackStackEntry?.destination?.route
                val overlayBackStackEntry = overlayNavController.currentBackStackEntry
                val currentOverlayRoute = overlayBackStackEntry?.destination?.route
                PageUseDurationAnalyticsUtil.albumPickerSnapshot.set(
                    PageUseDurationAnalyticsUtil.AlbumPickerSnapshot(
                        overlayRoute = currentOverlayRoute,
                        isMainOnHome = mainRouteName == AppRoute.Home.route,
                        isMainOnCanvas = mainRouteName == AppRoute.SolraTro.route,
                        showingSupplement = homeUiState.value.showingSupplement
                    )
                )
                PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.ALBUM)
                val actionToSend = ev.agentFromType
                val mediaType = ev.mediaType
                // Image support follows MediaType.IMAGE, and the isVideoSelected flag follows
                // MediaType.LIVE_PHOTO.
                val isImageSelected = mediaType.includes(MediaType.IMAGE)
                val isVideoSelected = mediaType.includes(MediaType.LIVE_PHOTO)
                // With no agent source type, the album tab falls back to HOME_MENU_LIST, while the
                // metadata field below stays null instead of using that fallback.
                val enterFromForTab = actionToSend?.toAlbumEnterFrom() ?: AlbumEnterFrom.HOME_MENU_LIST
                val selectedTabEnterFrom = enterFromForTab.name
                val enterFromForMetaData = actionToSend?.name
                // HOME_INTRO counts as a creation entry only while the main route is Home. The
                // three create and save sources always count, and any other source, including
                // null, does not.
                val isCreationFromHomeMenuOrIntro = when (actionToSend) {
                    AgentEnterFromType.HOME_INTRO -> {
                        mainRouteName == AppRoute.Home.route
                    }

                    AgentEnterFromType.HOME_MENU_CREATE,
                    AgentEnterFromType.PROJECT_MENU_CREATE,
                    AgentEnterFromType.SAVE_PAGE -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
                // Auto-enhance is offered only for image-only creation flows with no pending
                // follow-up navigation. For example, HOME_MENU_CREATE with IMAGE alone and
                // pendingNavigation null gives true, and adding LIVE_PHOTO gives false.
                val isImageOnly = isCreationFromHomeMenuOrIntro && isImageSelected && !isVideoSelected && ev.pendingNavigation == null
                overlayNavController.navigate(
                    AppRoute.Album(
                        deeplink = ev.label,
                        supportsImage = isImageSelected,
                        supportsLivePhoto = isVideoSelected,
                        enterFrom = selectedTabEnterFrom,
                        agentFromType = enterFromForMetaData,
                        maxCount = max,
                        pendingDeleteConversationId = ev.pendingDeleteConversationId,
                        commercialEnabled = ev.commercialEnabled,
                        existingMediaCount = ev.existingMediaCount,
                        replacingMediaCount = ev.replacingMediaCount,
                        allowsAutoEnhanceEntry = isImageOnly
                    )
                ) {
                    // launchSingleTop stops a repeated request from stacking a second album entry
                    // when the album is already on top of the overlay stack.
                    launchSingleTop = true
                }
            }

            is NavigationTarget.OverlayNavigateBack -> {
                // Pops one overlay entry. The Boolean that popBackStack returns when nothing can
                // be popped is ignored.
                overlayNavController.popBackStack()
            }

            is NavigationTarget.NavigateToAutoEnhance -> {
                overlayNavController.navigate(
                    AppRoute.AutoEnhance(projectId = ev.projectId)
                ) {
                    launchSingleTop = true
                }
            }

            is NavigationTarget.NavigateToSolraTro -> {
                PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.CANVAS)
                sidebarState.close()

                // Popping to overlay_empty with inclusive false clears every overlay above the
                // placeholder but keeps the placeholder itself.
                overlayNavController.popBackStack("overlay_empty", false)

                // The view model is told which project to open before any main-route change.
                // element is null when the event carries no pending navigation.
                solraTroViewModel.openProject(
                    projectId = ev.projectId,
                    fromType = ev.fromType,
                    element = ev.pendingNavigation?.destination,
                    channelType = ev.label,
                    enterFromFlagOverride = extractValue(ev.pendingNavigation)
                )
                // When restoreExistingRoute is true, the main route is left as it is.
                // restoreCanvasProject depends on this, because it dispatches only after
                // confirming the canvas is already the current route.
                if (!ev.restoreExistingRoute) {
                    navController.navigate(AppRoute.SolraTro.route) {
                        restoreState = true
                        launchSingleTop = true
                    }
                }
            }

            // A project made for the user (a web page's sendReport) opens in the editor.
            is NavigationTarget.OpenProject -> eventViewModel.dispatchEvent(
                NavigationTarget.NavigateToSolraTro(ev.projectId, AgentEnterFromType.H5, imageCount = -1)
            )

            is NavigationTarget.NavigateToSave -> {
                // Save opens on the overlay controller, with the same restoreState and
                // launchSingleTop options the main-route navigations use.
                PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.SAVE)
                overlayNavController.navigate(AppRoute.Save.route) {
                    restoreState = true
                    launchSingleTop = true
                }
            }

            is NavigationTarget.ShowLoraTaskResult -> {
                // If the main route is not Home, the overlay stack is cleared and Home is
                // navigated to first. On Home, no navigation happens and only the sheet state
                // below is set.
                val mainBackStackEntry = navController.currentBackStackEntry
                val mainRouteName = mainBackStackEntry?.destination?.route
                if (mainRouteName != AppRoute.Home.route) {
                    // Unlike NavigateToHomePager, this branch always snaps the sidebar closed and
                    // has no flag to skip it.
                    sidebarState.snapToClosed()
                    homeViewModel.handleIntent(HomeUiEvent.TapEventThree)
                    overlayNavController.popBackStack("overlay_empty", false)
                    navController.navigate(AppRoute.Home.route) {
                        restoreState = true
                        launchSingleTop = true
                    }
                }
                val taskId = ev.taskId
                // A failed task whose first matching loraList entry reports
                // isInputAdjustmentFailure gives INPUT_ADJUSTMENT. A failure with no matching
                // taskId, or any other failure, gives FAILURE, and success gives SUCCESS.
                val resultType = if (!ev.isSuccess) {
                    val data = Picchi.mainCase.loraManager.loraList
                        .firstOrNull { it.taskId == taskId }
                    if (data != null && data.isInputAdjustmentFailure()) {
                        LoraNotificationType.INPUT_ADJUSTMENT
                    } else {
                        LoraNotificationType.FAILURE
                    }
                } else {
                    LoraNotificationType.SUCCESS
                }
                val filePath = ev.filePath
                // The sheet state is stored on the view model as pending, and homeScreenState is
                // then invoked. If homeScreenState is null, the state is only stored.
                homeViewModel.pendingLoraBottomSheetState = LoraBottomSheetState(
                    showLoraBottomSheet = true,
                    bottomSheetLoraType = resultType,
                    bottomSheetAvatarPath = filePath,
                    taskId = taskId
                )
                homeViewModel.homeScreenState?.invoke()
            }

            is NavigationTarget.NavigateToHomePager -> {
                val mainBackStackEntry = navController.currentBackStackEntry
                val mainRouteName = mainBackStackEntry?.destination?.route
                // When already on Home, the event is dropped entirely, including the analytics
                // report and the sidebar close.
                if (mainRouteName == AppRoute.Home.route) {
                    return@collect
                }
                PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.HOME)
                // The sidebar is closed only when the event asks for it.
                if (ev.shouldCloseSidebar) {
                    sidebarState.snapToClosed()
                }
                homeViewModel.handleIntent(HomeUiEvent.TapEventThree)
                // As on the Lora result path, overlays are popped down to overlay_empty before
                // Home becomes the main route.
                overlayNavController.popBackStack("overlay_empty", false)
                navController.navigate(AppRoute.Home.route) {
                    restoreState = true
                    launchSingleTop = true
                }
            }

            is NavigationTarget.NavigateToInspirations -> {
                PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.EFFECT_PAGE)
                overlayNavController.navigate(
                    AppRoute.InspirationsSupplement(
                        deeplink = ev.label,
                        source = ev.source,
                        selectCreatorDnaTab = ev.selectCreatorDnaTab,
                        selectMakeupTab = ev.selectMakeupTab
                    )
                ) {
                    launchSingleTop = true
                }
                // Here the sidebar is closed after the overlay navigation, whereas the canvas
                // branch closes it before changing routes.
                sidebarState.close()
            }

            else -> {
                // ignore
            }
        }
    }
}

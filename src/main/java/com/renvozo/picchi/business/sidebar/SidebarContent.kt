/*
 * Renders the app's sidebar from the view model's UI state. SidebarContent collects that state and
 * chooses between a sign-in prompt and the full layout. The full layout is
 * SidebarContentStateless, which takes everything as parameters: a header, a project list area
 * that switches on the list state, and an optional create-project bar. User actions go back to the
 * view model through handleIntent or through the navigation callbacks the caller passes in.
 */
package com.renvozo.picchi.business.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarBottomView
import com.renvozo.picchi.business.sidebar.views.SidebarEmptyView
import com.renvozo.picchi.business.sidebar.views.SidebarGuestHeaderView
import com.renvozo.picchi.business.sidebar.views.SidebarGuestProjectBottomView
import com.renvozo.picchi.business.sidebar.views.SidebarHeaderView
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger
import com.renvozo.picchi.business.sidebar.views.SidebarNoSignInView
import com.renvozo.picchi.business.sidebar.views.SidebarProjectListView
import com.renvozo.picchi.business.sidebar.views.SidebarRetryView
import com.renvozo.picchi.business.sidebar.views.SidebarLoadingView
import com.renvozo.picchi.foundation.ext.navigationBarSafePadding
import com.renvozo.picchi.foundation.service.RegionHelper
import app.editmessage.ProjectV2
import app.project.state.ProjectListEvent
import app.project.state.ProjectListState
import app.project.state.SidebarUIState
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Entry point that wires the view model to the stateless layout. It also wraps some callbacks so
 * that navigating also closes the sidebar or clears view-model state.
 */
@Composable
fun SidebarContent(
    innerPadding: PaddingValues,
    onClose: () -> Unit,
    onNavigateToInspirations: () -> Unit,
    onNavigateToProject: (ProjectV2) -> Unit,
    onNavigateToSetting: () -> Unit,
    onNavigateToManageLora: () -> Unit,
    onNavigateToPersonInfo: () -> Unit,
    onNavigateToSubscribe: () -> Unit,
    onCreateProject: () -> Unit,
    onNavigateToLogin: (SidebarLoginTrigger) -> Unit,
    viewModel: SidebarViewModel,
    query: String?,
    onRefresh: (() -> Unit)?
) {
    // collectAsState makes this composable recompose each time uiStateFlow emits a new
    // SidebarUIState.
    val uiState by viewModel.uiStateFlow.collectAsState()

    val state = uiState.projectListState
    if (state is ProjectListState.Success) {
        state.items?.isEmpty()
    }
    // The region check runs again on every recomposition. Its result decides both whether the
    // sign-in prompt replaces the layout and whether the layout runs in guest mode.
    val isOverseas = Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
    // Cases: logged out and not overseas shows the sign-in prompt. Logged out and overseas shows
    // the layout with isGuest true. Logged in shows the layout with isGuest false, whatever the
    // region.
    val showView = !uiState.isLoggedIn && !isOverseas
    if (showView) {
        // In the prompt, both the settings and login callbacks navigate first and close the
        // sidebar afterwards.
        SidebarNoSignInView(
            innerPadding,
            { onNavigateToSetting(); onClose() },
            { trigger -> onNavigateToLogin(trigger); onClose() }
        )
    } else {
        // onEvent is bound to viewModel.handleIntent, so delete-confirm and reload events raised
        // inside the layout reach the view model.
        SidebarContentStateless(
            uiState = uiState,
            onEvent = viewModel::handleIntent,
            onNavigateToInspirations = onNavigateToInspirations,
            onNavigateToProject = onNavigateToProject,
            onNavigateToSetting = onNavigateToSetting,
            // navigateToLoraManager navigates, then clears the lora extras flag that
            // manageLoraHasFail mirrors.
            onNavigateToManageLora = {
                viewModel.navigateToLoraManager(onNavigateToManageLora)
            },
            onNavigateToPersonInfo = onNavigateToPersonInfo,
            onNavigateToSubscribe = onNavigateToSubscribe,
            onNavigateToLogin = { trigger ->
                onClose()
                onNavigateToLogin(trigger)
            },
            onCreateProject = onCreateProject,
            onClose = onClose,
            innerPadding = innerPadding,
            query = query,
            onRefresh = onRefresh,
            isGuest = isOverseas && !uiState.isLoggedIn
        )
    }
}


/**
 * Holds no state of its own. It reads only uiState and the flags passed in, so it can be composed
 * with any SidebarUIState.
 */
@Composable
fun SidebarContentStateless(
    uiState: SidebarUIState, // 侧边栏 UI 状态
    onEvent: (ProjectListEvent) -> Unit, // 处理点击或列表更新事件
    onNavigateToInspirations: () -> Unit,// 点击灵感页入口
    onNavigateToProject: (ProjectV2) -> Unit, // 点击了某个项目
    onNavigateToSetting: () -> Unit, // 点击了设置项
    onNavigateToManageLora: () -> Unit, // 点击了训练项
    onNavigateToPersonInfo: () -> Unit, // 点击了登录信息
    onNavigateToSubscribe: () -> Unit, // 点击订阅
    onNavigateToLogin: (SidebarLoginTrigger) -> Unit, // 导航到登录页（处理所有登录相关跳转）
    onCreateProject: () -> Unit, // 创建项目
    onClose: () -> Unit, // 关闭sidebar
    innerPadding: PaddingValues, // 让列表内容避开系统栏
    query: String?, // 搜索关键字
    onRefresh: (() -> Unit)?,// 刷新项目列表
    isGuest: Boolean,  // 是否游客
) {
    // Sidebar 容器
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
    ) {

        // 内部布局：顶部用户区域 + 中部 Project List + 底部按钮
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = innerPadding.calculateTopPadding(),
                    bottom = innerPadding.calculateBottomPadding()
                ).navigationBarSafePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header is chosen by isLoggedIn alone. A logged-out overseas guest reaches this
            // layout and gets the guest header with a sign-in button.
            val isSignedIn = uiState.isLoggedIn
            val projectListState = uiState.projectListState
            if (isSignedIn) {
                // ==================== 已登录：头像 + 设置 ====================
                // The membership counts as ended when an expiry time is stored but the VIP is no
                // longer effective; the sidebar state carries no trial flag.
                SidebarHeaderView(
                    userInfo = uiState.userInfo,
                    isLogin = uiState.isLoggedIn,
                    isVip = uiState.isVip,
                    isVipDateEnded = !uiState.isVip && uiState.subscriptionExpireTime != null,
                    trialEndDate = uiState.subscriptionExpireTime,
                    isTrialUser = false,
                    showManageLoraBadge = uiState.manageLoraHasFail,
                    onPersonInfoClick = onNavigateToPersonInfo,
                    onInspirationsClick = onNavigateToInspirations,
                    onSettingClick = {
                        onNavigateToSetting()
                        onClose()
                    },
                    onManageLoraClick = onNavigateToManageLora,
                    onSubscribeClick = onNavigateToSubscribe
                )
            } else {
                // ==================== 未登录：Sign In + 设置 ====================
                SidebarGuestHeaderView(
                    onSettingClick = {
                        onNavigateToSetting()
                        onClose()
                    },
                    onLoginClick = { onNavigateToLogin(SidebarLoginTrigger.TOP) }
                )

            }

            // ---- Project List ----
            Spacer(modifier = Modifier.height(16.dp))
            // weight(1f) gives this box all the height left between the header and the bottom bar.
            // That keeps the bar pinned to the bottom however long the list is.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
            ) {
                // Each ProjectListState case fills the list area. A new state subclass would need
                // its own branch here, because the when is used as a statement.
                when (projectListState) {

                    ProjectListState.Loading -> SidebarLoadingView()

                    // For a guest, the Empty case draws nothing, so the list area stays blank
                    // above the guest bottom bar.
                    ProjectListState.Empty ->
                        if(!isGuest){
                            // This create-project entry appears only for non-guests; guests reach
                            // project creation through the guest bottom bar instead.
                            SidebarEmptyView(onCreateProject = onCreateProject)
                        }

                    is ProjectListState.Success -> {
                        // query is the project the list scrolls to; onRefresh reports that it did.
                        // Deleting asks for confirmation first (SidebarUIState's delete dialog).
                        SidebarProjectListView(
                            projects = projectListState.items,
                            livePhotoProjectIds = projectListState.livePhotoProjectIds,
                            description = uiState.selectedProjectId,
                            activeProjectId = query,
                            onActiveProjectScrolled = onRefresh,
                            onProjectClick = onNavigateToProject,
                            onProjectDelete = { onEvent(ProjectListEvent.ShowDeleteConfirmDialog(it.id)) }
                            )
                    }

                    is ProjectListState.Error -> SidebarRetryView(onRetry = { onEvent(ProjectListEvent.LoadData) })
                }
                // The fade is drawn after the list inside the same Box, so it sits on top of the
                // list's last 40dp. It appears only when a list is actually shown.
                if (projectListState is ProjectListState.Success) {
                    val scrollEdgeColor = PicchiTheme.colors.backgroundPrimaryWhite
                    // 渐变长度（决定交界区范围）
                    val edgeHeight = 40.dp

                    // The gradient runs from the transparent background colour at the top to the
                    // opaque background colour at the bottom. Rows scrolling under it fade into
                    // the sidebar background.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(edgeHeight)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        scrollEdgeColor.copy(alpha = 0f),
                                        scrollEdgeColor
                                    )
                                )
                            )
                    )
                }
            }
            // Guests always get the guest bar, even while Loading, Empty or Error. Signed-in users
            // get the regular bar only on Success. For example, a signed-in user in the Error
            // state sees no bottom bar.
            if (projectListState is ProjectListState.Success || isGuest) {
                if (isGuest) {
                    SidebarGuestProjectBottomView(
                        onCreateProject = onCreateProject,
                    )
                }else{
                    SidebarBottomView(
                        onCreateProject = onCreateProject,
                    )
                }
                // The 8dp bottom gap is added only together with a bar, so when no bar is shown
                // the list area runs down to the padded bottom edge.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

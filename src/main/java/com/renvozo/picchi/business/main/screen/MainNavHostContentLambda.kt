/*
 * Builds the SolraTro destination inside the main NavHost. It connects SolraTroScreen to the
 * sidebar, the view models and dialog state through callbacks created once with remember. While
 * the sidebar is open, a back handler intercepts system back. Callbacks keyed on sidebarState,
 * mainEventViewModel or solraTroViewModel are rebuilt only when that object changes. Other
 * captured states, such as selectedNavBtnState and loraDialogState, are not keys, so a new
 * instance passed in later is not picked up until the key changes.
 */
package com.renvozo.picchi.business.main.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.V3_2
import androidx.compose.material3.internal.A_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import callbacks.EventViewModelCallback
import callbacks.StateValueCallback
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.screen.SolraTroScreen
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.album.view.preview.SidebarStateCallback
import com.renvozo.picchi.business.lora.view.LoraViewAction
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState

/**
 * 主导航中 SolraTroScreen 页面内容构建器
 * 构建 SolraTroScreen 的完整内容
 */
internal class MainNavHostContentLambda(
    private val navHostController: NavHostController,
    private val sidebarState: SidebarState,
    private val contentPadding: PaddingValues,
    private val solraTroViewModel: SolraTroViewModel,
    private val sidebarViewModel: SidebarViewModel,
    private val secondaryNavController: NavHostController,
    private val mainEventViewModel: MainEventViewModel,
    private val onResultCallback: (ReleaseVideoResult) -> Unit,
    private val agentEnabledState: State<Boolean>,
    private val selectedNavBtnState: MutableState<NavBtnType?>,
    private val pendingSelectionState: MutableState<NavigationSelection?>,
    private val loraDialogState: MutableState<Boolean>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Builds the SolraTroScreen destination. Callbacks are remembered so recomposition reuses
     * the same instances until their key object changes.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        navHostController.currentBackStackEntryAsState()
        // 侧边栏状态决定是否拦截系统返回
        BackHandler(
            enabled = sidebarState.isOpen,
            onBack = remember(sidebarState) { V3_2(sidebarState, 2) } as () -> Unit
        )
        // Reading .value during composition makes this destination recompose whenever the agent
        // toggle changes.
        val agentEnabledValue = agentEnabledState.value
        val mappingCallback = remember(sidebarState) {
            // Branch 0 of SidebarCursorMapper clears the selected nav button and then opens the
            // sidebar. It ignores the argument it is called with.
            SidebarCursorMapper(0, sidebarState, selectedNavBtnState)
        }
        val releaseVideoStateCallback = remember(sidebarState) {
            SidebarStateCallback(1, sidebarState, selectedNavBtnState)
        }
        val releaseVideoResultCallback = remember(mainEventViewModel) {
            EventViewModelCallback(mainEventViewModel, 4)
        }
        // This has no key, so it keeps the first pendingSelectionState for as long as this call
        // site stays in composition.
        val secondaryNavAction = remember {
            StateValueCallback(pendingSelectionState, 3)
        }
        // Keyed only on solraTroViewModel, so loraDialogState is captured once along with it.
        val releaseSubmitCallback = remember(solraTroViewModel) {
            LoraViewAction(solraTroViewModel, loraDialogState, 1)
        }
        val handlePublishCallback = remember(solraTroViewModel) {
            A_2(solraTroViewModel)
        }
        // navController receives the main host controller and navHostController receives the
        // secondary one. The parameter names do not line up with the local names.
        SolraTroScreen(
            contentPadding = contentPadding,
            solraTroViewModel = solraTroViewModel,
            sidebarViewModel = sidebarViewModel,
            navController = navHostController,
            navHostController = secondaryNavController,
            mainEventViewModel = mainEventViewModel,
            onMappingSelected = mappingCallback,
            onAdvancedSelected = releaseVideoStateCallback,
            onEnableCallAgentChanged = releaseVideoResultCallback,
            onResultCallback = onResultCallback,
            onSecondaryNavResult = secondaryNavAction,
            isAgentToggleEnabled = agentEnabledValue,
            onSubmitCallback = releaseSubmitCallback,
            onHandleResultCallback = handlePublishCallback
        )
    }
}

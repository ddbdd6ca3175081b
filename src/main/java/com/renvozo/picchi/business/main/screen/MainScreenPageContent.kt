/*
 * Composable that builds the editor page's callbacks and hands them, with the view models and both
 * navigation controllers, to SolraTroScreen. Sidebar callbacks set or clear the shared
 * selected-project state and then open the sidebar. Each callback is wrapped in remember, keyed on
 * one captured object, so it is rebuilt only when that key changes. A back handler closes the
 * sidebar while it is visible.
 */
package com.renvozo.picchi.business.main.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.compose.a
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.screen.SolraTroScreen
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import q0.E_2

/**
 * Editor page shown inside the main screen's navigation host.
 */
@Composable
fun MainScreenContentEditor(
    navController: E_2,
    sidebarState: SidebarState,
    contentPadding: PaddingValues,
    solraTroViewModel: SolraTroViewModel,
    sidebarViewModel: SidebarViewModel,
    rootNavController: E_2,
    mainEventViewModel: MainEventViewModel,
    onActionCallback: (Any) -> Unit,
    isVisibleState: State<Boolean>,
    selectedProjectState: MutableState<String?>,
    promptTextState: MutableState<String?>,
    loraIdState: MutableState<String?>,
) {
    navController.a()

    // Back presses are intercepted only while the sidebar is visible; otherwise the handler is
    // disabled and back goes to the other registered handlers.
    BackHandler(enabled = sidebarState.isVisible) {
        sidebarState.close()
    }

    // Clears the selection before opening, so the sidebar opens with no project chosen; the button
    // type is ignored.
    val onSelectProject = remember(sidebarState) {
        { _: NavBtnType
            ->
            selectedProjectState.value = null
            sidebarState.open()
        }
    }
    // Stores the given project id before opening, unlike onSelectProject, which clears it.
    val onSubscribe = remember(sidebarState) {
        { projectId: String ->
            selectedProjectState.value = projectId
            sidebarState.open()
        }
    }
    val onFinishSelection = remember(mainEventViewModel) {
        { result: Any? ->
            mainEventViewModel.onFinishSelection(result)
        }
    }
    // A payload that is not a String becomes null through the safe cast, which clears the prompt
    // text.
    val onCollectPrompt = remember {
        { payload: Any? ->
            promptTextState.value = payload as? String
        }
    }
    // The action's promptTextState parameter receives loraIdState, so the current lora id is
    // written there.
    val onSatisfactionPrompt = remember(solraTroViewModel) {
        SatisfactionPromptAction(
            solraTroViewModel = solraTroViewModel,
            promptTextState = loraIdState
        )
    }
    // Passed to SolraTroScreen as onProjectUnavailable, not as onRefresh.
    val onRefresh = remember(solraTroViewModel) {
        ProjectRefreshAction()
    }

    // onRefresh gets the caller's onActionCallback. isVisibleState is read here, so this
    // composable recomposes when the tab visibility changes.
    SolraTroScreen(
        padding = contentPadding,
        solraTroViewModel = solraTroViewModel,
        sidebarViewModel = sidebarViewModel,
        navController = navController,
        rootNavController = rootNavController,
        mainEventViewModel = mainEventViewModel,
        onSelectProject = onSelectProject,
        onSubscribe = onSubscribe,
        onFinishSelection = onFinishSelection,
        onRefresh = onActionCallback,
        onCollectPrompt = onCollectPrompt,
        isDynamicTabVisible = isVisibleState.value,
        onSatisfactionPrompt = onSatisfactionPrompt,
        onProjectUnavailable = onRefresh,
    )
}

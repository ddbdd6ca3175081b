/*
 * Composable content lambda for the sidebar: it memoizes every callback the sidebar needs in the
 * composer's slot table, then calls SidebarContent with those callbacks, the padding, the sidebar
 * view model and the current query text. Each callback is rebuilt only when one of the inputs it
 * captures reports a change, so recompositions with unchanged inputs hand SidebarContent the same
 * instances. The remember blocks are positional, so their number and order must stay the same on
 * every recomposition, or a block would read another block's slot and the cast after it would
 * fail.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.w0_2;
import androidx.compose.material3.E3_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.solratro.screen.ScreenCallbackAction;
import com.renvozo.picchi.business.album.view.preview.AlbumPreviewCallback;
import com.renvozo.picchi.business.lora.view.LoraActionCallback;
import com.renvozo.picchi.business.lora.view.LoraHideAction;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.SidebarContentKt;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MainScreenComposable implements Function2 {
    public final PaddingValues paddingValues;
    public final SidebarState sidebarState;
    public final MainEventViewModel mainEventViewModel;
    public final SidebarViewModel sidebarViewModel;
    public final State uiState;
    /**
     * Part of the keys for the project-select and create callbacks, and passed into both of them.
     */
    public final String sessionId;
    /**
     * Only captured by EditCloneClickHandler, and part of its keys.
     */
    public final kotlinx.coroutines.K_2 coroutineScope;
    /**
     * queryState supplies the text passed to SidebarContent; visibleState and selectedState are
     * only handed to CreateClickHandler.
     */
    public final MutableState queryState;
    public final MutableState visibleState;
    public final MutableState selectedState;

    public MainScreenComposable(PaddingValues paddingValues, SidebarState sidebarState, MainEventViewModel mainEventViewModel, SidebarViewModel sidebarViewModel, State uiState, String sessionId, kotlinx.coroutines.K_2 coroutineScope, MutableState queryState, MutableState visibleState, MutableState selectedState) {
        this.paddingValues = paddingValues;
        this.sidebarState = sidebarState;
        this.mainEventViewModel = mainEventViewModel;
        this.sidebarViewModel = sidebarViewModel;
        this.uiState = uiState;
        this.sessionId = sessionId;
        this.coroutineScope = coroutineScope;
        this.queryState = queryState;
        this.visibleState = visibleState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low bits of the changed int drive skipping: when (intValue & 3) == 2 the caller
        // reports no changed inputs and the composer may skip to the group end in the else branch;
        // otherwise the body runs. intValue & 1 is the force bit. Example: 2 may skip, while 3 or
        // 0 always executes.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // Tracing is paired: traceEventStart here and traceEventEnd after SidebarContent, both
            // behind the same check, so the two calls match.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1554906017, intValue, -1, "com.renvozo.picchi.business.main.screen.MainScreen.<anonymous>.<anonymous> (MainScreen.kt:599)");
            }
            State queryState = this.queryState;
            // Reading the state value during composition subscribes this lambda to it, so a new
            // query value recomposes the sidebar with the new text.
            String query = (String) queryState.getValue();
            SidebarState sidebarState = this.sidebarState;
            boolean sidebarChanged = composer.changed(sidebarState);
            Object closeRemembered = composer.rememberedValue();
            // rememberedValue returns Composer.Companion.getEmpty() on first composition; that
            // marker or a changed sidebarState creates and stores a new w0_2, otherwise the cached
            // instance is reused.
            if (sidebarChanged || closeRemembered == Composer.Companion.getEmpty()) {
                closeRemembered = new w0_2(sidebarState, 2);
                composer.updateRememberedValue(closeRemembered);
            }
            Function0 closeAction = (Function0) closeRemembered;
            MainEventViewModel mainEventViewModel = this.mainEventViewModel;
            boolean loraKeysChanged = composer.changedInstance(mainEventViewModel);
            Object loraRemembered = composer.rememberedValue();
            if (loraKeysChanged || loraRemembered == Composer.Companion.getEmpty()) {
                loraRemembered = new LoraActionCallback(mainEventViewModel, 1);
                composer.updateRememberedValue(loraRemembered);
            }
            Function0 loraCallback = (Function0) loraRemembered;
            SidebarViewModel sidebarViewModel = this.sidebarViewModel;
            // Bitwise | rather than || makes every changed and changedInstance call run, so each
            // key is checked and recorded in order even after an earlier one reports a change.
            boolean projectKeysChanged = composer.changedInstance(sidebarViewModel) | composer.changed(sidebarState);
            State uiState = this.uiState;
            boolean projectUiChanged = projectKeysChanged | composer.changed(uiState);
            String sessionId = this.sessionId;
            // The project-select handler is keyed on all five inputs it captures:
            // sidebarViewModel, sidebarState, uiState, sessionId and mainEventViewModel.
            boolean projectAllChanged = projectUiChanged | composer.changed(sessionId) | composer.changedInstance(mainEventViewModel);
            Object projectRemembered = composer.rememberedValue();
            if (projectAllChanged || projectRemembered == Composer.Companion.getEmpty()) {
                ProjectSelectHandler projectSelectHandler = new ProjectSelectHandler(sidebarViewModel, sidebarState, sessionId, mainEventViewModel, uiState);
                composer.updateRememberedValue(projectSelectHandler);
                projectRemembered = projectSelectHandler;
            }
            // Cast to Function1 because this callback takes one argument, unlike the Function0
            // callbacks around it.
            Function1 projectSelect = (Function1) projectRemembered;
            boolean hideKeysChanged = composer.changedInstance(mainEventViewModel);
            Object hideRemembered = composer.rememberedValue();
            if (hideKeysChanged || hideRemembered == Composer.Companion.getEmpty()) {
                hideRemembered = new LoraHideAction(mainEventViewModel, 1);
                composer.updateRememberedValue(hideRemembered);
            }
            Function0 loraHideAction = (Function0) hideRemembered;
            boolean editViewModelChanged = composer.changedInstance(mainEventViewModel);
            kotlinx.coroutines.K_2 coroutineScope = this.coroutineScope;
            // The edit handler is rebuilt when mainEventViewModel, coroutineScope or sidebarState
            // changes, which are exactly the three values it captures.
            boolean editKeysChanged = editViewModelChanged | composer.changedInstance(coroutineScope) | composer.changed(sidebarState);
            Object editRemembered = composer.rememberedValue();
            if (editKeysChanged || editRemembered == Composer.Companion.getEmpty()) {
                editRemembered = new EditCloneClickHandler(mainEventViewModel, coroutineScope, sidebarState);
                composer.updateRememberedValue(editRemembered);
            }
            Function0 editCloneClick = (Function0) editRemembered;
            // The sidebar action is keyed on uiState, sidebarViewModel and mainEventViewModel, the
            // three values passed to a_2.
            boolean sidebarActionKeysChanged = composer.changed(uiState) | composer.changedInstance(sidebarViewModel) | composer.changedInstance(mainEventViewModel);
            Object sidebarActionRemembered = composer.rememberedValue();
            if (sidebarActionKeysChanged || sidebarActionRemembered == Composer.Companion.getEmpty()) {
                sidebarActionRemembered = new androidx.credentials.playservices.controllers.identityauth.beginsignin.a_2(sidebarViewModel, mainEventViewModel, uiState);
                composer.updateRememberedValue(sidebarActionRemembered);
            }
            Function0 sidebarAction = (Function0) sidebarActionRemembered;
            boolean screenKeysChanged = composer.changedInstance(mainEventViewModel);
            Object screenRemembered = composer.rememberedValue();
            if (screenKeysChanged || screenRemembered == Composer.Companion.getEmpty()) {
                screenRemembered = new ScreenCallbackAction(mainEventViewModel, 2);
                composer.updateRememberedValue(screenRemembered);
            }
            Function0 screenCallback = (Function0) screenRemembered;
            // visibleState and selectedState are captured by the handler but are not among its
            // keys, so only a change in sidebarState, mainEventViewModel or sessionId rebuilds it;
            // new values inside those MutableStates still reach it through the references it
            // holds.
            boolean createKeysChanged = composer.changed(sidebarState) | composer.changedInstance(mainEventViewModel) | composer.changed(sessionId);
            Object createRemembered = composer.rememberedValue();
            if (createKeysChanged || createRemembered == Composer.Companion.getEmpty()) {
                CreateClickHandler createClickHandler = new CreateClickHandler(sidebarState, mainEventViewModel, sessionId, this.visibleState, this.selectedState);
                composer.updateRememberedValue(createClickHandler);
                createRemembered = createClickHandler;
            }
            Function0 createClick = (Function0) createRemembered;
            boolean previewKeysChanged = composer.changedInstance(mainEventViewModel);
            Object previewRemembered = composer.rememberedValue();
            if (previewKeysChanged || previewRemembered == Composer.Companion.getEmpty()) {
                previewRemembered = new AlbumPreviewCallback(mainEventViewModel, 2);
                composer.updateRememberedValue(previewRemembered);
            }
            Function1 previewCallback = (Function1) previewRemembered;
            Object queryRemembered = composer.rememberedValue();
            // No keys are checked: the query action is built once from the first queryState and
            // reused from then on.
            if (queryRemembered == Composer.Companion.getEmpty()) {
                queryRemembered = new E3_2(queryState, 4);
                composer.updateRememberedValue(queryRemembered);
            }
            Function0 queryAction = (Function0) queryRemembered;
            // Arguments are positional and must follow SidebarContent's parameter order; the
            // callbacks are the remembered instances above, and query is the value read at the top
            // of this pass.
            SidebarContentKt.SidebarContent(this.paddingValues, closeAction, loraCallback, projectSelect, loraHideAction, editCloneClick, sidebarAction, screenCallback, createClick, previewCallback, sidebarViewModel, query, queryAction, composer, 0, 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the sidebar from the last run and every remembered callback stay as
            // they were.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Composable content for the main screen sidebar. On each run it builds the callbacks the sidebar
 * needs, or reuses them from the Composer's remembered slots, then passes them with the current
 * search text to SidebarLayout.Render. A callback is rebuilt only when a value it captures has
 * changed. rememberedValue reads slots in sequence, so the remember blocks must run in the same
 * order on every composition, or a cast will meet another block's object.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.qc_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.lora.view.FlagResetAction;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.SidebarLayout;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MainScreenSidebarContent implements Function2 {
    /**
     * Coroutine scope captured by the edit-clone callback; a different instance here rebuilds that
     * callback.
     */
    public final kotlinx.coroutines.I_2 scope;
    public final MutableState searchText;
    /**
     * Passed only to CreateProjectAction, together with showDialog. Neither is a key for that
     * callback, so the instances present when it was built stay in use until one of its keys
     * changes.
     */
    public final MutableState liveEnabled;
    public final MainEventViewModel eventViewModel;
    public final MutableState showDialog;
    public final String label;
    public final PaddingValues padding;
    public final SidebarState sidebarState;
    /**
     * Read by the project-select, personal-click and create-project callbacks, and a rebuild key
     * for all three.
     */
    public final State projectState;
    public final SidebarViewModel sidebarViewModel;

    /**
     * Parameter order differs from field order: the three MutableStates arrive as search text,
     * then the live flag, then the dialog flag.
     */
    public MainScreenSidebarContent(PaddingValues paddingValues, SidebarState sidebarState, MainEventViewModel mainEventViewModel, SidebarViewModel sidebarViewModel, State state, String str, kotlinx.coroutines.I_2 coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.padding = paddingValues;
        this.sidebarState = sidebarState;
        this.eventViewModel = mainEventViewModel;
        this.sidebarViewModel = sidebarViewModel;
        this.projectState = state;
        this.label = str;
        this.scope = coroutineScope;
        this.searchText = mutableState;
        this.liveEnabled = mutableState2;
        this.showDialog = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The first argument is true unless the low two bits of the flags equal 2. Flags of 3 give
        // true, so the body runs. Flags of 2 give false, which leaves the decision to the composer
        // and may skip to the else branch.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // traceEventStart here pairs with traceEventEnd after Render; both run only while a
            // trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1554906017, intValue, -1, "com.renvozo.picchi.business.main.screen.MainScreen.<anonymous>.<anonymous> (MainScreen.kt:579)");
            }
            // Reading the state during composition means a change to searchText recomposes this
            // content.
            String str = (String) this.searchText.getValue();
            MainEventViewModel mainEventViewModel = this.eventViewModel;
            SidebarState sidebarState = this.sidebarState;
            boolean changed = composer.changed(sidebarState);
            Object rememberedValue = composer.rememberedValue();
            // Rebuilt when sidebarState changed or when the slot is still empty on first
            // composition. Otherwise the stored instance is reused, so SidebarLayout receives the
            // same callback object.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                Object albumLoraCreationAction = new com.renvozo.library.account.activity.base.AlbumLoraCreationAction(sidebarState, 2);
                composer.updateRememberedValue(albumLoraCreationAction);
                rememberedValue = albumLoraCreationAction;
            }
            Function0 function0 = (Function0) rememberedValue;
            boolean changedInstance = composer.changedInstance(mainEventViewModel);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance || rememberedValue2 == Composer.Companion.getEmpty()) {
                Object eventCallback = new com.renvozo.library.account.activity.base.EventCallback(mainEventViewModel, 2);
                composer.updateRememberedValue(eventCallback);
                rememberedValue2 = eventCallback;
            }
            Function0 function02 = (Function0) rememberedValue2;
            SidebarViewModel sidebarViewModel = this.sidebarViewModel;
            // Keys are combined with | rather than ||, so every changed and changedInstance call
            // runs and records its value, even when an earlier key already reported a change.
            // changedInstance compares by identity, while changed compares by equality.
            boolean changed2 = composer.changedInstance(sidebarViewModel) | composer.changed(sidebarState);
            State state = this.projectState;
            boolean changed3 = changed2 | composer.changed(state);
            String str2 = this.label;
            boolean changed4 = changed3 | composer.changed(str2);
            boolean changedInstance2 = changed4 | composer.changedInstance(mainEventViewModel);
            Object rememberedValue3 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue3 == Composer.Companion.getEmpty()) {
                // Also captures the label, so a new label string rebuilds this callback.
                Function1 sidebarProjectSelectLambda = new SidebarProjectSelectLambda(sidebarViewModel, sidebarState, str2, mainEventViewModel, state);
                composer.updateRememberedValue(sidebarProjectSelectLambda);
                rememberedValue3 = sidebarProjectSelectLambda;
            }
            Function1 function1 = (Function1) rememberedValue3;
            boolean changedInstance3 = composer.changedInstance(mainEventViewModel);
            Object rememberedValue4 = composer.rememberedValue();
            if (changedInstance3 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new qc_2(mainEventViewModel, 2);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 function03 = (Function0) rememberedValue4;
            boolean changedInstance4 = composer.changedInstance(mainEventViewModel);
            kotlinx.coroutines.I_2 coroutineScope = this.scope;
            boolean changed5 = changedInstance4 | composer.changedInstance(coroutineScope) | composer.changed(sidebarState);
            Object rememberedValue5 = composer.rememberedValue();
            if (changed5 || rememberedValue5 == Composer.Companion.getEmpty()) {
                // Keyed on the event view model, the scope and sidebarState: the three values it
                // captures.
                Object editCloneClickAction = new EditCloneClickAction(mainEventViewModel, coroutineScope, sidebarState);
                composer.updateRememberedValue(editCloneClickAction);
                rememberedValue5 = editCloneClickAction;
            }
            Function0 function04 = (Function0) rememberedValue5;
            // Keys for the personal-click callback are the project state and both view models.
            boolean changed6 = composer.changed(state) | composer.changedInstance(sidebarViewModel) | composer.changedInstance(mainEventViewModel);
            Object rememberedValue6 = composer.rememberedValue();
            if (changed6 || rememberedValue6 == Composer.Companion.getEmpty()) {
                Object sidebarPersonalClickAction = new SidebarPersonalClickAction(sidebarViewModel, mainEventViewModel, state);
                composer.updateRememberedValue(sidebarPersonalClickAction);
                rememberedValue6 = sidebarPersonalClickAction;
            }
            Function0 function05 = (Function0) rememberedValue6;
            boolean changedInstance5 = composer.changedInstance(mainEventViewModel);
            Object rememberedValue7 = composer.rememberedValue();
            if (changedInstance5 || rememberedValue7 == Composer.Companion.getEmpty()) {
                rememberedValue7 = new com.renvozo.mtsubown.flow.FlowCallback(mainEventViewModel, 2);
                composer.updateRememberedValue(rememberedValue7);
            }
            Function0 function06 = (Function0) rememberedValue7;
            boolean changed7 = composer.changed(sidebarState);
            boolean changedInstance6 = changed7 | composer.changedInstance(mainEventViewModel) | composer.changed(state);
            Object rememberedValue8 = composer.rememberedValue();
            if (changedInstance6 || rememberedValue8 == Composer.Companion.getEmpty()) {
                // Argument order must match CreateProjectAction's constructor. Swapping the two
                // MutableStates would compile but flip which one gates the dialog and which one is
                // set.
                Object createProjectAction = new CreateProjectAction(sidebarState, mainEventViewModel, this.liveEnabled, this.showDialog, state);
                composer.updateRememberedValue(createProjectAction);
                rememberedValue8 = createProjectAction;
            }
            Function0 function07 = (Function0) rememberedValue8;
            boolean changedInstance7 = composer.changedInstance(mainEventViewModel);
            Object rememberedValue9 = composer.rememberedValue();
            if (changedInstance7 || rememberedValue9 == Composer.Companion.getEmpty()) {
                rememberedValue9 = new SidebarItemSelectAction(mainEventViewModel);
                composer.updateRememberedValue(rememberedValue9);
            }
            Function1 function12 = (Function1) rememberedValue9;
            Object rememberedValue10 = composer.rememberedValue();
            // No key at all, so this callback is built once, on first composition, and keeps the
            // searchText instance seen then.
            if (rememberedValue10 == Composer.Companion.getEmpty()) {
                Object flagResetAction = new FlagResetAction(this.searchText, 1);
                composer.updateRememberedValue(flagResetAction);
                rememberedValue10 = flagResetAction;
            }
            // Arguments must follow Render's parameter order. The callbacks share Function0 and
            // Function1 types, so a swap still compiles. The search text value goes in after the
            // sidebar view model, and 0 and 384 are passed as fixed values.
            SidebarLayout.Render(this.padding, function0, function02, function1, function03, function04, function05, function06, function07, function12, this.sidebarViewModel, str, (Function0) rememberedValue10, composer, 0, 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip path leaves the group's previous output in place without rebuilding any
            // callback.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

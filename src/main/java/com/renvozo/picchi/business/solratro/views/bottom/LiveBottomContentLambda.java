/*
 * Holds the arguments of one LiveBottomContentKt.LiveBottomContent call, namely padding, view and
 * toolbar state, a loading flag, an EffectPanelState, a slot lambda and a set of callbacks. It
 * repeats that call with the Composer given to invoke. Construction only copies references into
 * final fields, and invoke forwards them in constructor order, followed by two masks.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agent.display.ConversationViewState;
import agent.display.ToolbarState;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LiveBottomContentLambda implements Function2 {

    public final int $$changed;

    public final int $$changed1;

    /**
     * $content is forwarded as an opaque Function2 slot; this class never calls it itself.
     */
    public final Function2 $content;

    public final PaddingValues $contentPadding;

    public final boolean $isLoading;

    public final Function1 $onAction;

    public final Function0 $onCloseClick;

    public final Function0 $onDoneClick;

    public final Function1 $onItemSelect;

    public final Function0 $onMoreClick;

    public final Function0 $onPrimaryClick;

    public final Function0 $onRetryClick;

    public final Function0 $onSecondaryClick;

    public final Function0 $onSkipClick;

    public final ToolbarState $pageState;

    public final ConversationViewState $uiState;

    public final EffectPanelState $viewModel;
    public final Function0 $onRefreshClick;

    /**
     * There is no Modifier parameter, so PaddingValues comes first. The Function0 parameters
     * function0 to function08 map in order to $onPrimaryClick through $onMoreClick, with
     * function07 going to $onRefreshClick. All of them share one type, so a swap compiles
     * silently.
     */
    public LiveBottomContentLambda(PaddingValues paddingValues, ConversationViewState conversationViewState, ToolbarState toolbarState, boolean z, EffectPanelState effectPanelState, Function1 function1, Function1 function12, Function2 function2, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, int i, int i2) {
        this.$contentPadding = paddingValues;
        this.$uiState = conversationViewState;
        this.$pageState = toolbarState;
        this.$isLoading = z;
        this.$viewModel = effectPanelState;
        this.$onItemSelect = function1;
        this.$onAction = function12;
        this.$content = function2;
        this.$onPrimaryClick = function0;
        this.$onSecondaryClick = function02;
        this.$onCloseClick = function03;
        this.$onRetryClick = function04;
        this.$onSkipClick = function05;
        this.$onDoneClick = function06;
        this.$onRefreshClick = function07;
        this.$onMoreClick = function08;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The first mask gets bit 0 set and the second does not, and both are normalized, so
        // stored values 2 and 0 reach LiveBottomContent as updateChangedFlags(3) and
        // updateChangedFlags(0).
        LiveBottomContentKt.LiveBottomContent(this.$contentPadding, this.$uiState, this.$pageState, this.$isLoading, this.$viewModel, this.$onItemSelect, this.$onAction, this.$content, this.$onPrimaryClick, this.$onSecondaryClick, this.$onCloseClick, this.$onRetryClick, this.$onSkipClick, this.$onDoneClick, this.$onRefreshClick, this.$onMoreClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
        return Unit.INSTANCE;
    }
}

/*
 * Stores every argument of one InputSectionKt.inputSection call, including four change masks, and
 * repeats that call with the Composer handed to invoke. The constructor copies each parameter into
 * a final field. invoke sends the fields back in constructor parameter order, then the Composer,
 * then the masks. Nothing is validated or derived, and null references are stored and forwarded
 * unchanged.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ConversationViewState;
import agent.display.ToolbarState;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;
import com.renvozo.picchi.business.main.lora.ValidLoraData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * As a raw Function2, invoke works on Object values; the Composer and Integer types are enforced
 * only by casts at call time.
 */
public final class BottomPanelLambda implements Function2 {

    /**
     * First mask. invoke sets its bit 0 before updateChangedFlags, so a stored 0 is passed on as
     * updateChangedFlags(1).
     */
    public final int $changed;

    /**
     * The remaining masks are normalized the same way but never get bit 0 added.
     */
    public final int $changed1;

    public final int $changed2;

    public final int $changed3;

    public final PaddingValues $contentPadding;

    public final boolean $isExpanded;

    public final boolean $isVisible;

    public final ValidLoraData $loraItem;

    public final Modifier $modifier;

    public final Function0 $onBackClick;

    public final Function0 $onCancelClick;

    public final Function0 $onConfirmClick;

    public final Function0 $onCopyClick;

    /**
     * Callback fields carry only raw arity, and the arity of a field does not follow from its
     * name.
     */
    public final Function1 $onCustomClick;

    public final Function0 $onDeleteClick;

    public final Function0 $onDismissClick;

    public final Function0 $onExportClick;

    public final Function1 $onFilterChange;

    public final Function1 $onFormatChange;

    public final Function0 $onHelpClick;

    public final Function1 $onItemClick;

    /**
     * $onLanguageChange is typed Function2 here, while most of the change handlers beside it are
     * Function1.
     */
    public final Function2 $onLanguageChange;

    public final Function0 $onMoreClick;

    public final Function1 $onPreviewClick;

    public final Function0 $onPrimaryClick;

    public final Function0 $onRetryClick;

    public final Function1 $onSearch;

    public final Function0 $onSecondaryClick;

    public final Function0 $onSelectAll;

    public final Function0 $onShareClick;

    public final Function1 $onSizeChange;

    public final Function1 $onStyleChange;

    public final Function1 $onTextChange;

    public final ToolbarState $pageState;

    public final String $subtitleText;

    public final String $titleText;

    /**
     * This field is declared outside the main block but is set and forwarded like the rest;
     * declaration order does not affect the call.
     */
    public final ConversationViewState $uiState;
    public final boolean $isEnabled;
    public final Function2 $bottomContent;
    public final Function2 $topContent;
    public final EffectPanelState $viewModel;
    public final List $items;

    /**
     * Parameter order is what invoke reproduces: the tenth parameter z becomes $isExpanded and is
     * forwarded tenth, z2 becomes $isEnabled and z3 becomes $isVisible. Since long runs of
     * parameters share Function0 or Function1, swapping two of them here or in invoke compiles but
     * wires the wrong callbacks into inputSection.
     */
    public BottomPanelLambda(Modifier modifier, PaddingValues paddingValues, ConversationViewState conversationViewState, ToolbarState toolbarState, String str, String str2, Function1 function1, Function0 function0, Function0 function02, boolean z, EffectPanelState effectPanelState, ValidLoraData validLoraData, List list, Function1 function12, Function1 function13, Function0 function03, Function0 function04, Function0 function05, boolean z2, Function0 function06, Function0 function07, Function1 function14, Function1 function15, Function1 function16, Function2 function2, Function0 function08, Function2 function22, Function2 function23, Function0 function09, Function1 function17, Function1 function18, Function1 function19, Function0 function010, Function0 function011, Function0 function012, Function0 function013, boolean z3, Function0 function014, int i, int i2, int i3, int i4) {
        this.$modifier = modifier;
        this.$contentPadding = paddingValues;
        this.$uiState = conversationViewState;
        this.$pageState = toolbarState;
        this.$titleText = str;
        this.$subtitleText = str2;
        this.$onItemClick = function1;
        this.$onRetryClick = function0;
        this.$onDismissClick = function02;
        this.$isExpanded = z;
        this.$viewModel = effectPanelState;
        this.$loraItem = validLoraData;
        this.$items = list;
        this.$onSearch = function12;
        this.$onFilterChange = function13;
        this.$onConfirmClick = function03;
        this.$onCancelClick = function04;
        this.$onBackClick = function05;
        this.$isEnabled = z2;
        this.$onPrimaryClick = function06;
        this.$onSecondaryClick = function07;
        this.$onTextChange = function14;
        this.$onSizeChange = function15;
        this.$onStyleChange = function16;
        this.$topContent = function2;
        this.$onSelectAll = function08;
        this.$bottomContent = function22;
        this.$onLanguageChange = function23;
        this.$onHelpClick = function09;
        this.$onFormatChange = function17;
        this.$onCustomClick = function18;
        this.$onPreviewClick = function19;
        this.$onExportClick = function010;
        this.$onShareClick = function011;
        this.$onCopyClick = function012;
        this.$onDeleteClick = function013;
        this.$isVisible = z3;
        this.$onMoreClick = function014;
        // The four masks are the trailing ints i through i4, stored in order to match the int
        // slots that follow the Composer in the call.
        this.$changed = i;
        this.$changed1 = i2;
        this.$changed2 = i3;
        this.$changed3 = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only the first mask is OR-ed with 1 before normalizing; a stored 3 stays
        // updateChangedFlags(3), because bit 0 is already set.
        InputSectionKt.inputSection(this.$modifier, this.$contentPadding, this.$uiState, this.$pageState, this.$titleText, this.$subtitleText, this.$onItemClick, this.$onRetryClick, this.$onDismissClick, this.$isExpanded, this.$viewModel, this.$loraItem, this.$items, this.$onSearch, this.$onFilterChange, this.$onConfirmClick, this.$onCancelClick, this.$onBackClick, this.$isEnabled, this.$onPrimaryClick, this.$onSecondaryClick, this.$onTextChange, this.$onSizeChange, this.$onStyleChange, this.$topContent, this.$onSelectAll, this.$bottomContent, this.$onLanguageChange, this.$onHelpClick, this.$onFormatChange, this.$onCustomClick, this.$onPreviewClick, this.$onExportClick, this.$onShareClick, this.$onCopyClick, this.$onDeleteClick, this.$isVisible, this.$onMoreClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1), RecomposeScopeImplKt.updateChangedFlags(this.$changed2), RecomposeScopeImplKt.updateChangedFlags(this.$changed3));
        return Unit.INSTANCE;
    }
}

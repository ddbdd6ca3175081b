/*
 * Stores every argument of one SolraTroBottomContent.BottomContent call, including five change
 * masks, so the call can be repeated later from just a Composer and an int. The constructor copies
 * each parameter into a final field. invoke passes those fields back in the constructor's
 * parameter order, followed by the Composer and the masks. Nothing is computed or checked, and the
 * instance is immutable after construction, so each repeat uses exactly the captured values.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ConversationViewState;
import agent.display.ProcessingState;
import agent.display.ToolbarState;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;
import com.renvozo.picchi.business.main.lora.ValidLoraData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Implements the raw Function2 interface, so invoke takes and returns Object and all typing rests
 * on the casts inside it.
 */
public final class BottomBarLambda implements Function2 {

    /**
     * First change mask. It is the only one that gets bit 0 OR-ed in before being normalized, so a
     * stored 4 reaches BottomContent as updateChangedFlags(5).
     */
    public final int $changed;

    /**
     * The second to fifth masks are normalized by updateChangedFlags too, but unlike $changed they
     * never have bit 0 added.
     */
    public final int $changed1;

    public final int $changed2;

    public final int $changed3;

    public final int $changed4;

    public final PaddingValues $contentPadding;

    public final ProcessingState $editState;

    public final boolean $isDark;

    public final boolean $isEnabled;

    public final boolean $isLoading;

    public final boolean $isVisible;

    public final Modifier $modifier;

    /**
     * Callback fields use raw Function0, Function1 and Function2 types, so only arity is fixed and
     * the field name is the only guide to each one's role. None of them is invoked by this class
     * itself.
     */
    public final Function1 $onAction;

    public final Function0 $onBackClick;

    public final Function0 $onCancelClick;

    public final Function0 $onConfirmClick;

    public final Function0 $onCopyClick;

    public final Function2 $onCustomClick;

    public final Function0 $onCloseClick;

    public final Function0 $onDeleteClick;

    public final Function1 $onEditClick;

    public final Function0 $onExportClick;

    public final Function1 $onFilterChange;

    public final Function1 $onFormatChange;

    public final Function0 $onHelpClick;

    public final Function1 $onItemClick;

    public final Function1 $onLanguageChange;

    public final Function0 $onPreviewClick;

    public final Function0 $onPrimaryClick;

    public final Function0 $onRedoClick;

    public final Function0 $onResetClick;

    public final Function0 $onRetryClick;

    public final Function0 $onSaveClick;

    public final Function1 $onSendClick;

    public final Function0 $onShareClick;

    public final Function1 $onSizeChange;

    public final Function1 $onStyleChange;

    public final Function1 $onTextChange;

    public final Function0 $onUndoClick;

    public final ToolbarState $pageState;

    public final String $subtitleText;

    public final String $titleText;

    /**
     * These fields are declared after the rest but are set in the constructor and forwarded like
     * any other. Field declaration order plays no part in the call order.
     */
    public final ConversationViewState $uiState;
    public final List $items;
    public final Function2 $bottomContent;
    public final Function2 $topContent;
    public final EffectPanelState $viewModel;
    public final ValidLoraData $loraItem;

    /**
     * invoke reproduces the parameter order, not the field order: the sixth parameter z becomes
     * $isLoading and is forwarded sixth, while $isDark comes from z4 near the end. Many
     * neighbouring parameters share the type Function0 or Function1, so reordering them here or in
     * invoke still compiles but hands callbacks to the wrong slots of BottomContent.
     */
    public BottomBarLambda(Modifier modifier, PaddingValues paddingValues, ProcessingState processingState, ConversationViewState conversationViewState, ToolbarState toolbarState, boolean z, String str, String str2, Function1 function1, Function0 function0, Function0 function02, boolean z2, EffectPanelState effectPanelState, ValidLoraData validLoraData, List list, Function1 function12, Function2 function2, Function2 function22, Function0 function03, Function1 function13, Function1 function14, Function1 function15, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function0 function09, Function0 function010, Function0 function011, boolean z3, Function0 function012, Function0 function013, Function1 function16, Function1 function17, Function1 function18, Function1 function19, Function2 function23, Function0 function014, Function1 function110, Function0 function015, boolean z4, Function0 function016, int i, int i2, int i3, int i4, int i5) {
        // No null checks are made; every reference, null included, is stored and later forwarded
        // as is.
        this.$modifier = modifier;
        this.$contentPadding = paddingValues;
        this.$editState = processingState;
        this.$uiState = conversationViewState;
        this.$pageState = toolbarState;
        this.$isLoading = z;
        this.$titleText = str;
        this.$subtitleText = str2;
        this.$onItemClick = function1;
        this.$onBackClick = function0;
        this.$onCloseClick = function02;
        this.$isVisible = z2;
        this.$viewModel = effectPanelState;
        this.$loraItem = validLoraData;
        this.$items = list;
        this.$onAction = function12;
        this.$topContent = function2;
        this.$bottomContent = function22;
        this.$onRetryClick = function03;
        this.$onTextChange = function13;
        this.$onSendClick = function14;
        this.$onEditClick = function15;
        this.$onCopyClick = function04;
        this.$onShareClick = function05;
        this.$onDeleteClick = function06;
        this.$onSaveClick = function07;
        this.$onResetClick = function08;
        this.$onUndoClick = function09;
        this.$onRedoClick = function010;
        this.$onPrimaryClick = function011;
        this.$isEnabled = z3;
        this.$onConfirmClick = function012;
        this.$onCancelClick = function013;
        this.$onLanguageChange = function16;
        this.$onStyleChange = function17;
        this.$onFormatChange = function18;
        this.$onSizeChange = function19;
        this.$onCustomClick = function23;
        this.$onHelpClick = function014;
        this.$onFilterChange = function110;
        this.$onExportClick = function015;
        this.$isDark = z4;
        this.$onPreviewClick = function016;
        // The five masks are the trailing ints i through i5, kept in that order so they line up
        // with the int slots after the Composer in the call.
        this.$changed = i;
        this.$changed1 = i2;
        this.$changed2 = i3;
        this.$changed3 = i4;
        this.$changed4 = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The first argument is cast to Composer and passed after all captured values. Only
        // $changed gets the extra bit, so for example a stored 2 is sent as updateChangedFlags(3)
        // while the other masks go through unaltered before normalizing.
        SolraTroBottomContent.BottomContent(this.$modifier, this.$contentPadding, this.$editState, this.$uiState, this.$pageState, this.$isLoading, this.$titleText, this.$subtitleText, this.$onItemClick, this.$onBackClick, this.$onCloseClick, this.$isVisible, this.$viewModel, this.$loraItem, this.$items, this.$onAction, this.$topContent, this.$bottomContent, this.$onRetryClick, this.$onTextChange, this.$onSendClick, this.$onEditClick, this.$onCopyClick, this.$onShareClick, this.$onDeleteClick, this.$onSaveClick, this.$onResetClick, this.$onUndoClick, this.$onRedoClick, this.$onPrimaryClick, this.$isEnabled, this.$onConfirmClick, this.$onCancelClick, this.$onLanguageChange, this.$onStyleChange, this.$onFormatChange, this.$onSizeChange, this.$onCustomClick, this.$onHelpClick, this.$onFilterChange, this.$onExportClick, this.$isDark, this.$onPreviewClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1), RecomposeScopeImplKt.updateChangedFlags(this.$changed2), RecomposeScopeImplKt.updateChangedFlags(this.$changed3), RecomposeScopeImplKt.updateChangedFlags(this.$changed4));
        // Returns Unit.INSTANCE once BottomContent has returned.
        return Unit.INSTANCE;
    }
}

/*
 * Recompose callback for LoraSettingList. It stores every argument of one call, from the item list
 * and its many callbacks to the modifier and the change and default masks. On invoke it replays
 * that call with the Composer given as the first argument. The stored values are final, so every
 * replay uses exactly what was captured until a new instance is built.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsPanelUpdater implements Function2 {
    public final List $settingItems;
    public final Function1 $onTryLora;
    public final Function1 $onPreviewSetting;
    public final Function1 $onProductClick;
    public final Function1 $onVirtualAction;
    public final Function1 $onImagePreview;
    public final Function1 $onDelete;
    public final Function1 $onRemove;
    public final Function1 $onToggle;
    public final Function1 $onMultiSelect;
    public final Function1 $onBatchOperation;
    /**
     * This is a nullable Integer passed through as is, so a null here reaches LoraSettingList as
     * null.
     */
    public final Integer $expandedItemIndex;
    public final int $panelState;
    public final Function0 $onPickImages;
    public final Function0 $onPositiveSample;
    public final Function0 $onNegativeSample;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    /**
     * The parameter order follows the LoraSettingList call rather than the field order. onRemove,
     * onToggle, onMultiSelect and onBatchOperation come after the three Function0 callbacks, so a
     * call site written against the field order would mix up callbacks of the same type without a
     * compile error.
     */
    public SettingsPanelUpdater(List settingItems, Function1 onTryLora, Function1 onPreviewSetting, Function1 onProductClick, Function1 onVirtualAction, Function1 onImagePreview, Function1 onDelete, Integer expandedItemIndex, int panelState, Function0 onPickImages, Function0 onPositiveSample, Function0 onNegativeSample, Function1 onRemove, Function1 onToggle, Function1 onMultiSelect, Function1 onBatchOperation, Modifier modifier, int $changed, int $default) {
        this.$settingItems = settingItems;
        this.$onTryLora = onTryLora;
        this.$onPreviewSetting = onPreviewSetting;
        this.$onProductClick = onProductClick;
        this.$onVirtualAction = onVirtualAction;
        this.$onImagePreview = onImagePreview;
        this.$onDelete = onDelete;
        this.$onRemove = onRemove;
        this.$onToggle = onToggle;
        this.$onMultiSelect = onMultiSelect;
        this.$onBatchOperation = onBatchOperation;
        this.$expandedItemIndex = expandedItemIndex;
        this.$panelState = panelState;
        this.$onPickImages = onPickImages;
        this.$onPositiveSample = onPositiveSample;
        this.$onNegativeSample = onNegativeSample;
        this.$modifier = modifier;
        this.$$changed = $changed;
        this.$$default = $default;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // Only $$changed gets bit 0 set, while $$default goes into updateChangedFlags as captured.
        // For example, captured values 8 and 2 enter those calls as 9 and 2.
        LoraSettingListViewKtKt.LoraSettingList(this.$settingItems, this.$onTryLora, this.$onPreviewSetting, this.$onProductClick, this.$onVirtualAction, this.$onImagePreview, this.$onDelete, this.$expandedItemIndex, this.$panelState, this.$onPickImages, this.$onPositiveSample, this.$onNegativeSample, this.$onRemove, this.$onToggle, this.$onMultiSelect, this.$onBatchOperation, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default));
        return Unit.INSTANCE;
    }
}

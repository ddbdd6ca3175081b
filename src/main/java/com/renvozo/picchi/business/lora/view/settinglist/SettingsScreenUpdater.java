/*
 * Recompose callback for LoraItemView. It keeps one LoraItemSnapshot, that item's callbacks and
 * Modifier, and the change and default masks. It replays the call with the Composer it receives.
 * Because all fields are final, every replay renders the same snapshot object until a new instance
 * is built.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenUpdater implements Function2 {
    public final LoraItemSnapshot $item;
    public final Function1 $onImagePreview;
    public final Function1 $onAddImages;
    /**
     * Takes no argument, unlike most neighbouring callbacks. The same is true of onTryLoraExample,
     * and the two sit at separate positions in the constructor.
     */
    public final Function0 $onPreviewDismissed;
    public final Function1 $onPreviewSetting;
    public final Function1 $onAddToCollection;
    public final Function1 $onTryLora;
    public final Function0 $onTryLoraExample;
    public final Function1 $onShare;
    public final Function1 $onDelete;
    public final Function1 $onRemove;
    public final Function1 $onVirtualAction;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    /**
     * The constructor order matches the LoraItemView call in invoke, so arguments must be supplied
     * in exactly this sequence.
     */
    public SettingsScreenUpdater(LoraItemSnapshot item, Function1 onImagePreview, Function1 onAddImages, Function0 onPreviewDismissed, Function1 onPreviewSetting, Function1 onAddToCollection, Function1 onTryLora, Function0 onTryLoraExample, Function1 onShare, Function1 onDelete, Function1 onRemove, Function1 onVirtualAction, Modifier modifier, int $changed, int $default) {
        this.$item = item;
        this.$onImagePreview = onImagePreview;
        this.$onAddImages = onAddImages;
        this.$onPreviewDismissed = onPreviewDismissed;
        this.$onPreviewSetting = onPreviewSetting;
        this.$onAddToCollection = onAddToCollection;
        this.$onTryLora = onTryLora;
        this.$onTryLoraExample = onTryLoraExample;
        this.$onShare = onShare;
        this.$onDelete = onDelete;
        this.$onRemove = onRemove;
        this.$onVirtualAction = onVirtualAction;
        this.$modifier = modifier;
        this.$$changed = $changed;
        this.$$default = $default;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // $$changed gets bit 0 set while $$default passes through updateChangedFlags as captured,
        // so changed 4 and default 1 enter as 5 and 1. A trailing literal 0 follows.
        LoraItemViewKtKt.LoraItemView(this.$item, this.$onImagePreview, this.$onAddImages, this.$onPreviewDismissed, this.$onPreviewSetting, this.$onAddToCollection, this.$onTryLora, this.$onTryLoraExample, this.$onShare, this.$onDelete, this.$onRemove, this.$onVirtualAction, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default), 0);
        return Unit.INSTANCE;
    }
}

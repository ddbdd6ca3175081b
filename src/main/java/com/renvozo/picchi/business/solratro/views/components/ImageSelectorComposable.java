/*
 * Captures every argument of an ImageSelector call so Compose can rebuild the selector on restart:
 * the item list, selection limit, multi-select flag, folder callback, dismiss callback, class name
 * and modifier. Invoke casts the composer and derives the flags from token OR 1 through
 * updateChangedFlags. The list reference is stored as given, so later changes the caller makes to
 * that list are seen on replay.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageSelectorComposable implements Function2 {
    public ImageSelectorComposable(final List items, final int maxSelectCount,
                            final boolean multiSelect,
                            final Function2 onFolderSelected,
                            final Function0 onDismiss,
                            final String className,
                            final Modifier modifier, final int token, final int componentId) {
        this.items = items;
        this.maxSelectCount = maxSelectCount;
        this.multiSelect = multiSelect;
        this.onFolderSelected = onFolderSelected;
        this.onDismiss = onDismiss;
        this.className = className;
        this.modifier = modifier;
        this.token = token;
        this.componentId = componentId;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // componentId is forwarded unchanged as the final argument, after the flags, and is never
        // combined with token.
        ImageSelectorKt.ImageSelector(items, maxSelectCount, multiSelect, onFolderSelected, onDismiss, className, modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(token | 1), componentId);
        return Unit.INSTANCE;
    }

    public final List items;
    public final int maxSelectCount;
    public final boolean multiSelect;
    public final Function2 onFolderSelected;
    public final Function0 onDismiss;
    public final String className;
    public final Modifier modifier;
    public final int token;
    public final int componentId;
}

/*
 * Replays HomeViewComposables.HomeView with twelve captured values (item and tab lists, callbacks,
 * a title, a HomeCreatorDnaState, a visibility flag and a modifier) plus two flag ints. Invoke
 * casts its first argument to Composer and passes everything in constructor order, putting the
 * Composer after the modifier and both converted flag words last.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.home.state.HomeCreatorDnaState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingContentList implements Function2 {
    public final java.util.List items;
    public final Function0 onRetry;
    public final Function1 onSelect;
    public final String title;
    public final java.util.List tabs;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final app.home.state.HomeCreatorDnaState data;
    public final boolean isVisible;
    public final Function0 onClose;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final int updateFlags;
    /**
     * The second flags word. Unlike updateFlags, it keeps bit 0 as given and only passes through
     * updateChangedFlags.
     */
    public final int updateFlags2;

    public ForwardingContentList(
            java.util.List items, Function0 onRetry, Function1 onSelect, String title, java.util.List tabs,
            Function0 onFirst, Function0 onSecond, app.home.state.HomeCreatorDnaState data, boolean isVisible,
            Function0 onClose, Function0 onConfirm, Modifier modifier, int updateFlags, int updateFlags2) {
        this.items = items;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.title = title;
        this.tabs = tabs;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.data = data;
        this.isVisible = isVisible;
        this.onClose = onClose;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
        this.updateFlags2 = updateFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).getClass();
        // The second argument was only cast to Number, so null or another type has already thrown
        // by this point. Bit 0 is set on the first word only, so stored 6 and 6 become
        // updateChangedFlags(7) and updateChangedFlags(6).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(updateFlags2);
        HomeViewComposables.HomeView(
                items, onRetry, onSelect, title, tabs, onFirst, onSecond, data, isVisible, onClose,
                onConfirm, modifier, (Composer) obj, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}

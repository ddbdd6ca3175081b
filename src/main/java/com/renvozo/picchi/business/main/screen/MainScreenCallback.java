/*
 * One Function0 type serves three callbacks, picked by kind, and each casts target to a different
 * type. Kind 0 closes a SidebarState, kind 1 sets a MutableState to false, and any other kind
 * reports whether a DeepLinkParser's link matches.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.DeepLinkParser;

public final class MainScreenCallback implements Function0 {
    // Selects which of the shared callbacks this instance runs
    public final int kind;
    /**
     * Its runtime type must match kind, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public MainScreenCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((SidebarState) this.target).close();
                return Unit.INSTANCE;
            case 1:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // Whether the held link matches the parser's pattern
                String str = ((DeepLinkParser) this.target).deepLink;
                // A null link returns FALSE without consulting the pattern.
                if (str == null || !DeepLinkParser.pattern.matches(str)) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
    }
}

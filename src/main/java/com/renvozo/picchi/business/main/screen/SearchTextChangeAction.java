/*
 * Search input handler that stores each new string in the text state and then opens the sidebar.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchTextChangeAction implements Function1 {
    public final MutableState textState;
    public final SidebarState sidebarState;

    public SearchTextChangeAction(SidebarState sidebarState, MutableState mutableState) {
        this.textState = mutableState;
        this.sidebarState = sidebarState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a String or null; any other type fails the cast.
        String str = (String) obj;
        this.textState.setValue(str);
        // Opens on every change, including when the text becomes empty.
        this.sidebarState.open();
        return Unit.INSTANCE;
    }
}

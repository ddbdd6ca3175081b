package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Remembers a [SidebarState] across recompositions and saved-state restores. Only its
 * currentValue is saved ([SidebarStateSaver]); a restore wraps it in a fresh state
 * ([SidebarStateMapper]).
 */
@Composable
fun rememberSidebarState(initialValue: SidebarValue): SidebarState =
    rememberSaveable(saver = Saver<SidebarState, SidebarValue>(SidebarStateSaver(), { value -> SidebarStateMapper().invoke(value) })) {
        SidebarState(initialValue)
    }

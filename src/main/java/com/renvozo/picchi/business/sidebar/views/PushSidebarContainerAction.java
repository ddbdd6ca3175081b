/*
 * Each invocation returns whatever PushSidebarContainerKt$PushSidebarContainer$1$1.initialValue()
 * gives back.
 */
package com.renvozo.picchi.business.sidebar.views;

import kotlin.jvm.functions.Function0;

public final class PushSidebarContainerAction implements Function0 {
    @Override
    public final Object invoke() {
        return PushSidebarContainerKt$PushSidebarContainer$1$1.initialValue();
    }
}

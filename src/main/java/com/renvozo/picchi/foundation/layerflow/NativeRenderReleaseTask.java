/*
 * Deferred task that releases one NativeRenderManager session when invoked. The session id is
 * fixed at construction, so each instance always targets the same session.
 */
package com.renvozo.picchi.foundation.layerflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NativeRenderReleaseTask implements Function0 {
    public final String sessionId;

    public NativeRenderReleaseTask(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        NativeRenderManager.INSTANCE.getClass();
        String sessionName = this.sessionId;
        NativeRenderManager.release(sessionName);
        return Unit.INSTANCE;
    }
}

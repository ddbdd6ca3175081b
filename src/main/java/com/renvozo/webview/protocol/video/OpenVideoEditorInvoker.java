/*
 * Adapts a two-argument Kotlin callback for video editor results, handing both Intents to
 * OpenVideoEditorProtocol.handleEditorResult together with the stored protocol and activity.
 */
package com.renvozo.webview.protocol.video;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.functions.Function2;

public final class OpenVideoEditorInvoker implements Function2 {
    public final Activity activity;
    public final OpenVideoEditorProtocol protocol;

    public OpenVideoEditorInvoker(OpenVideoEditorProtocol protocol, Activity activity) {
        this.protocol = protocol;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object intent, Object data) {
        OpenVideoEditorProtocol.handleEditorResult(protocol, activity, (Intent) intent, (Intent) data);
        // Always returns Unit, so any value from the handler is discarded.
        return kotlin.Unit.INSTANCE;
    }
}

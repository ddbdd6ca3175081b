/*
 * Bridges a two-argument Kotlin callback to OpenWindowProtocol$execute$1.unitResult, casting its
 * code and message.
 */
package com.renvozo.webview.protocol.ui;

import kotlin.jvm.functions.Function2;

public final class OpenWindowInvoker implements Function2 {
    @Override
    public final Object invoke(Object code, Object message) {
        return OpenWindowProtocol$execute$1.unitResult((Integer)code, (String)message);
    }
}

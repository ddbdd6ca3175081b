/*
 * Adapts a three-argument Kotlin callback into a share bottom sheet result, passing the stored
 * protocol and request parameters along with each result.
 */
package com.renvozo.webview.protocol.share;

import kotlin.jvm.functions.Function3;

public final class ShowShareBottomSheetInvoker implements Function3 {
    public final ShowShareBottomSheetProtocol.RequestParams params;
    public final ShowShareBottomSheetProtocol protocol;

    public ShowShareBottomSheetInvoker(ShowShareBottomSheetProtocol protocol, ShowShareBottomSheetProtocol.RequestParams params) {
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public final Object invoke(Object code, Object message, Object extra) {
        // Casts the untyped arguments to a code, a message and an extra string; an argument of
        // another type throws ClassCastException.
        return ShowShareBottomSheetProtocol$execute$1$onReceiveValue$2.dispatchResult(protocol, params, (Integer)code, (String)message, (String)extra);
    }
}

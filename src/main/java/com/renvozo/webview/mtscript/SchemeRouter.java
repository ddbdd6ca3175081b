/*
 * Routes a uri to a protocol script and rate-limits repeated calls per key.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;

import java.util.HashMap;

public final class SchemeRouter {
    public static final HashMap<String, Long> lastCallTimes = new HashMap<>();

    public static ProtocolScript findHandler(Activity activity, CommonWebView webView, Uri uri) {
        if (uri != null) {
            // The second null check inside the lock stops two threads from each creating a
            // registry.
            if (SchemeHandlerRegistry.instance == null) {
                synchronized (SchemeHandlerRegistry.class) {
                    if (SchemeHandlerRegistry.instance == null) {
                        SchemeHandlerRegistry.instance = new SchemeHandlerRegistry();
                    }
                }
            }
            SchemeHandlerRegistry registry = SchemeHandlerRegistry.instance;
            String scheme = uri.getScheme();
            // Factories are tried in list order. The first one whose name equals the scheme and
            // returns a non-null script wins, and a null result moves on to the next factory.
            for (ScriptFactory handler : registry.handlers) {
                if (!TextUtils.equals(handler.name, scheme)) {
                    continue;
                }
                ProtocolScript handlerInstance = handler.createScript(activity, webView, uri);
                if (handlerInstance != null) {
                    return handlerInstance;
                }
            }
        }

        return null;
    }

    /**
     * The first call for a key returns false. Each later call returns true if it comes within 500
     * ms of the previous call, which also covers throttled calls. Calls at t=0, 300 and 600
     * therefore give false, true, true.
     */
    public static synchronized boolean isThrottled(String key) {
        boolean result = false;
        Long currentTime = lastCallTimes.get(key);
        if (currentTime != null) {
                long timeDiff = System.currentTimeMillis() - currentTime.longValue();
                // A negative gap, such as after the clock moves back, is not throttled.
                if (timeDiff >= 0L && timeDiff < 500L) {
                    result = true;
                }
            }
        // The time is recorded on every call, so a steady stream of calls less than 500 ms apart
        // stays throttled.
        lastCallTimes.put(key, System.currentTimeMillis());
        return result;
    }
}

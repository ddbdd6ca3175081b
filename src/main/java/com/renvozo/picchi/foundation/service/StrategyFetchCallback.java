/*
 * Logs the result of a strategy fetch, treating the string as an error text.
 */
package com.renvozo.picchi.foundation.service;

import app.callback2.LoginResultCallback;

import com.renvozo.picchi.foundation.util.SafeLogger;

public final class StrategyFetchCallback implements LoginResultCallback {

        public StrategyFetchCallback() {
        }

        @Override
        public final void onResult(String value) {
            // A null or empty value means success and is logged at info level.
            if (value == null || value.length() == 0) {
                SafeLogger.INSTANCE.info("AIEngineModelManager", "notifyIdentityChanged fetch strategy success");
                return;
            }
            // Any other text is appended to the warning; for example "timeout" gives "...fetch
            // strategy failed: timeout".
            SafeLogger.INSTANCE.warn("AIEngineModelManager", "notifyIdentityChanged fetch strategy failed: ".concat(value));
        }
    }

/*
 * Entry points for saving base64 image data sent by the page. Both hand a SaveImageBase64Task to
 * KotlinKtx.executeRunnable and differ only in whether a toast follows.
 */
package com.renvozo.webview.mtscript;

import android.text.TextUtils;

import com.renvozo.webview.utils.KotlinKtx;

public class SaveToClientScript {

    public static final String NAME = "MTJs:saveToClient";

    public static void saveToClient(String base64Data) {
        // Null or empty data is ignored, and no task is started.
        if (!TextUtils.isEmpty(base64Data)) {
            KotlinKtx.executeRunnable(new SaveImageBase64Task(base64Data, false));
        }
    }

    public static void saveToClientWithToast(String base64Data) {
        if (!TextUtils.isEmpty(base64Data)) {
            KotlinKtx.executeRunnable(new SaveImageBase64Task(base64Data, true));
        }
    }

}

/*
 * Turns the photo path left by MTCommandOpenCameraScript into the two camera-data scripts on a
 * background thread, using that class's shared target size and handler code. On the main thread it
 * then resets the shared size and handler code and loads both scripts into the web view.
 */
package com.renvozo.webview.mtscript;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

public final class OpenCameraResultTask extends AsyncTask<Void, Void, String[]> {
    public final WebView webView;

    public OpenCameraResultTask(CommonWebView commonWebView)
    {
        webView = commonWebView;
    }

    @Override
    public final String[] doInBackground(Void... voids) {
        String capturePath = null;
        String overridePath = null;

        if (TextUtils.isEmpty(overridePath)) {
            // The pending path is read and cleared together, so a later task does not report the
            // same capture.
            String pending = MTCommandOpenCameraScript.pendingPath;
            MTCommandOpenCameraScript.pendingPath = null;
            capturePath = pending;
        }

        final String handlerCode = MTCommandOpenCameraScript.handlerCode;
        return JsBridgeUtil.buildCameraDataScripts(MTCommandOpenCameraScript.targetWidth, MTCommandOpenCameraScript.targetHeight, handlerCode,  capturePath);
    }

    @Override
    public final void onPostExecute(String[] scripts) {
        // The reset runs after doInBackground, so the scripts were built from this request's own
        // values.
        MTCommandOpenCameraScript.targetWidth = 0;
        MTCommandOpenCameraScript.targetHeight = 0;
        MTCommandOpenCameraScript.handlerCode = "0";
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(scripts[0]);
            webView.loadUrl(scripts[1]);
        }
    }
}

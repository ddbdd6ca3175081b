/*
 * Builds the two camera-data scripts for an album result on a background thread, using the target
 * size and handler code shared through MTCommandOpenAlbumScript. On the main thread it then resets
 * that shared state and loads both scripts into the web view.
 */
package com.renvozo.webview.mtscript;

import android.os.AsyncTask;
import android.webkit.WebView;

public final class OpenAlbumResultTask extends AsyncTask<Void, Void, String[]>
{
    public final String script;
    public final WebView webView;

    public OpenAlbumResultTask(WebView webView, String script)
    {
        this.script = script;
        this.webView = webView;
    }

    @Override
    public final String[] doInBackground(Void... voids) {
        String handlerCode = MTCommandOpenAlbumScript.handlerCode;
        return JsBridgeUtil.buildCameraDataScripts(MTCommandOpenAlbumScript.targetWidth, MTCommandOpenAlbumScript.targetHeight, handlerCode, script);
    }

    @Override
    public final void onPostExecute(String[] scripts) {
        // The reset comes after the scripts are built, so the next request starts again from 0x0
        // and handler "0".
        MTCommandOpenAlbumScript.targetWidth = 0;
        MTCommandOpenAlbumScript.targetHeight = 0;
        MTCommandOpenAlbumScript.handlerCode = "0";
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(scripts[0]);
            webView.loadUrl(scripts[1]);
        }
    }
}

package com.renvozo.webview.utils;

import com.renvozo.webview.listener.CommandScriptListener;

/**
 * A modular (offline H5 package) download handed to CommandScriptListener.onDownloadFile:
 * success is set once the package is in place, and callback hears how its uncompressing ended.
 */
public class DownloadRequest implements CommandScriptListener.DownloadCallback {
    public boolean success;
    public UriUtils.UncompressCallback callback;
}

/*
 * Writes one key and value from the page into the shared cache, then posts the script's default
 * reply message to the page.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.utils.UriUtils;

public final class StorageSaveRunnable implements Runnable {

    public final MTCommandStorageScript script;
    public final MTCommandStorageScript.Model model;

    public StorageSaveRunnable(MTCommandStorageScript script, MTCommandStorageScript.Model model)
    {
        this.script = script;
        this.model = model;
    }

    @Override
    public final void run() {
        ProtocolScript script = this.script;
        MTCommandStorageScript.Model curModel = this.model;
        // The reply is sent only after the cache write returns, so the page sees it once the value
        // is stored.
        UriUtils.putCache(curModel.key, curModel.value);
        String defaultCmdJsPost = script.getDefaultCmdJsPost();
        script.doJsPostMessage(defaultCmdJsPost);
    }
}

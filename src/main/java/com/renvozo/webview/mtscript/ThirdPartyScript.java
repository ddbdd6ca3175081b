/*
 * Keeps a process-wide registry of external protocol handlers. Each subclass decides with
 * isMyScript whether a web view URI belongs to it and runs it with execute. register and
 * unregister change the shared list under the class lock.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.ScriptHandler;
import com.renvozo.webview.utils.Logger;

import java.util.ArrayList;

public abstract class ThirdPartyScript {

    /**
     * Shared by all callers; read and written only inside the synchronized static methods.
     */
    private static final ArrayList<ThirdPartyScript> sThirdScripts = new ArrayList<>();

    private static ScriptHandler sScriptHandler;

    public static void setScriptHandler(ScriptHandler handler) {
    }

    public ScriptHandler getScriptHandler() {
        return null;
    }

    /**
     * @param scriptFactory
     */
    public static synchronized void register(ThirdPartyScript scriptFactory) {
        if (scriptFactory == null) {
            throw new IllegalArgumentException("Script must no be null please!!!");
        }
        // Duplicates are allowed, so registering one object twice makes it appear twice.
        sThirdScripts.add(scriptFactory);
    }

    /**
     * @param scriptFactory
     */
    public static synchronized void unregister(ThirdPartyScript scriptFactory) {
        if (scriptFactory != null) {
            // Removes only the first matching entry.
            sThirdScripts.remove(scriptFactory);
        } else {
            Logger.log("CommonWebView", "Do not call unregister script with null object!");
        }
    }

    public static synchronized ArrayList<ThirdPartyScript> getThirdScripts() {
        // Returns a copy, so callers can iterate while others register or unregister.
        ArrayList<ThirdPartyScript> scripts = new ArrayList<>();
        ArrayList<ThirdPartyScript> innerList = sThirdScripts;
        for (ThirdPartyScript script : innerList) {
            if (script != null) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    public abstract boolean isMyScript(CommonWebView webView, Uri uri);

    public abstract boolean execute(Activity activity, CommonWebView webView, Uri uri);
}

package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * 协议脚本工厂
 */
public abstract class ScriptFactory {

    /**
     * protocol 名称
     */
    public final String name;

    /**
     * name identifies the protocol this factory builds scripts for.
     */
    public ScriptFactory(String name) {
        this.name = name;
    }

    /**
     * 构建协议执行器
     *
     * @param activity
     * @param webView
     * @param uri
     * @return
     */
    public abstract ProtocolScript createScript(Activity activity, CommonWebView webView, Uri uri);

}

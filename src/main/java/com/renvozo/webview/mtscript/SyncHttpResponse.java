package com.renvozo.webview.mtscript;

/**
 * 同步请求回调
 */
public final class SyncHttpResponse {
}

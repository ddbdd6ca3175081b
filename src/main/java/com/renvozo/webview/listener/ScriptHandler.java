/*
 * Empty final class; ProtocolScript.getScriptHandler obtains it from the web view.
 */
package com.renvozo.webview.listener;

public final class ScriptHandler {
}

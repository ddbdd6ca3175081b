/*
 * Share callback with an empty body that overrides nothing of its interface.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.CommandScriptListener;

public final class NoOpShareCallback implements CommandScriptListener.ShareCallback {

}

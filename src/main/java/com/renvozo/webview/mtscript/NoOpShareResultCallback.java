/*
 * Empty share callback that SharePhotoRunnable passes when handing off a photo.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.listener.CommandScriptListener;

public final class NoOpShareResultCallback implements CommandScriptListener.ShareCallback {

}

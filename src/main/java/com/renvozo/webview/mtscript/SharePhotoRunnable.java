/*
 * Hands a photo share from the page to the script's listener, first turning off the loading state
 * if the script shows it as on, then logging the title, image path and share type.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;

import com.renvozo.webview.listener.CommandScriptListener;
import com.renvozo.webview.utils.Logger;

public final class SharePhotoRunnable implements Runnable {
    public final MTCommandSharePhotoScript script;
    public final int shareType;

    public final String imagePath;

    public SharePhotoRunnable(MTCommandSharePhotoScript script,  String img, int type) {
        this.script = script;
        this.imagePath = img;
        this.shareType = type;
    }

    @Override
    public final void run() {
        MTCommandSharePhotoScript script = this.script;
        CommandScriptListener listener = script.mCommandScriptListener;
        if (listener != null) {
            // Nothing happens when no listener is set, including the loading reset.
            if (script.getLoadingShown())
                listener.onWebViewLoadingStateChanged(script.getActivity(), false);
            StringBuilder builder = new StringBuilder();
            builder.append("onWebViewSharePhoto [title]");
            builder.append(script.getTitle());
            builder.append(" [img]");
            builder.append(this.imagePath);
            builder.append(" [type]");
            builder.append(this.shareType);
            String message = builder.toString();
            Logger.debug("MTScript", message);
            Activity activity = script.getActivity();
            // Without an activity, the share is skipped after the loading state was already reset.
            if (activity != null) {
                script.mCommandScriptListener.onWebViewSharePhoto(activity, script.getTitle(), this.imagePath, this.shareType, new NoOpShareResultCallback());
            }

        }
    }
}

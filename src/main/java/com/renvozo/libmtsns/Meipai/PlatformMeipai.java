package com.renvozo.libmtsns.Meipai;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares the content's path and text to Meipai through the system share intent (its SDK is not
 * part of this build). The result is posted under the content's type.
 */
public class PlatformMeipai extends PlatformBase {

    public static final String PACKAGE_NAME = "com.renvozo.meipaimv";

    public PlatformMeipai(Activity activity) {
        super(activity);
    }

    @Override
    public final boolean isSsoSupported() {
        return true;
    }

    @Override
    public final void share(ShareContent2 params) {
        if (!checkContext()) {
            return;
        }
        String name = getActivity().getString(R.string.share_meipai);
        String message = String.format(getActivity().getString(R.string.meitu_share_uninstalled_tips), name, name);
        IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "*/*",
                IntentShare.listOf(params.path), params.text, message);
    }
}

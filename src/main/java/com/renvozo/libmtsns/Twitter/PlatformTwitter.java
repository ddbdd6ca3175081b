package com.renvozo.libmtsns.Twitter;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares an image with text to Twitter through the system share intent (its SDK is not part of
 * this build). Result code 5001.
 */
public class PlatformTwitter extends PlatformBase {

    public static final String PACKAGE_NAME = "com.twitter.android";

    public PlatformTwitter(Activity activity) {
        super(activity);
    }

    @Override
    public final boolean isSsoSupported() {
        return true;
    }

    @Override
    public final void share(ShareContent2 params) {
        if (!checkContext() || !(params instanceof ParamsShareTwitter)) {
            return;
        }
        ParamsShareTwitter tweet = (ParamsShareTwitter) params;
        String name = getActivity().getString(R.string.share_twitter);
        String message = String.format(getActivity().getString(R.string.meitu_share_uninstalled_tips), name, name);
        IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                IntentShare.listOf(tweet.imagePath), tweet.text, message);
    }

    public static final class ParamsShareTwitter extends ShareContent2 {
        public String imagePath;
        /** Kept for callers; the share intent needs no sign-in. */
        public boolean autoLogin;

        @Override
        public int getType() {
            return 5001;
        }
    }
}

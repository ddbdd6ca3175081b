package com.renvozo.libmtsns.Messenger;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares an image or a video to Messenger through the system share intent (its SDK is not part of
 * this build). Result codes: 6101 image, 6102 video.
 */
public class PlatformMessenger extends PlatformBase {

    public static final String PACKAGE_NAME = "com.facebook.orca";

    public PlatformMessenger(Activity activity) {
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
        String message = getActivity().getString(R.string.share_uninstalled_messenger);
        if (params instanceof ParamsShareMessenger) {
            ParamsShareMessenger image = (ParamsShareMessenger) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    IntentShare.listOf(image.imagePath), image.text, message);
        } else if (params instanceof ParamsVideoShareMessenger) {
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "video/*",
                    IntentShare.listOf(((ParamsVideoShareMessenger) params).videoPath), params.text, message);
        }
    }

    public static final class ParamsShareMessenger extends ShareContent2 {
        public String imagePath;
        /** Kept for callers; the share intent needs no sign-in. */
        public boolean autoLogin;

        @Override
        public int getType() {
            return 6101;
        }
    }

    public static final class ParamsVideoShareMessenger extends ShareContent2 {
        public String videoPath;
        public boolean autoLogin;

        @Override
        public int getType() {
            return 6102;
        }
    }
}

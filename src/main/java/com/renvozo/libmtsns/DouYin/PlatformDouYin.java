package com.renvozo.libmtsns.DouYin;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares to Douyin through the system share intent (the Douyin SDK is not part of this build).
 * Paths are content Uris already granted to PACK_NAME_IN. Result codes: 8001 image, 8002 web
 * page, 8003 video.
 */
public class PlatformDouYin extends PlatformBase {

    public static final String[] PACK_NAME_IN = new String[]{"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"};

    public PlatformDouYin(Activity activity) {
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
        String message = getActivity().getString(R.string.install_tiktop_tips);
        if (params instanceof ParamsShareImageDouYin) {
            ParamsShareImageDouYin image = (ParamsShareImageDouYin) params;
            IntentShare.send(this, params.getType(), PACK_NAME_IN[0], null, "image/*",
                    IntentShare.listOf(image.imagePath), image.text, message);
        } else if (params instanceof ParamsShareH5DouYin) {
            ParamsShareH5DouYin page = (ParamsShareH5DouYin) params;
            String text = (page.title == null ? "" : page.title + "\n") + (page.htmlUrl == null ? "" : page.htmlUrl);
            IntentShare.send(this, params.getType(), PACK_NAME_IN[0], null, "image/*",
                    IntentShare.listOf(page.imagePath), text, message);
        } else if (params instanceof ParamsShareVideoDouYin) {
            IntentShare.send(this, params.getType(), PACK_NAME_IN[0], null, "video/*",
                    IntentShare.listOf(((ParamsShareVideoDouYin) params).videoPath), params.text, message);
        }
    }

    public static final class ParamsShareImageDouYin extends ShareContent2 {
        public String imagePath;

        @Override
        public int getType() {
            return 8001;
        }
    }

    public static final class ParamsShareH5DouYin extends ShareContent2 {
        public String htmlUrl;
        public String title;
        public String imagePath;

        @Override
        public int getType() {
            return 8002;
        }
    }

    public static final class ParamsShareVideoDouYin extends ShareContent2 {
        public String videoPath;

        @Override
        public int getType() {
            return 8003;
        }
    }
}

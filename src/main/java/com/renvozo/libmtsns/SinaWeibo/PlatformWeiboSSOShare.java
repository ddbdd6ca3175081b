package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares to Weibo through the system share intent (the Weibo SDK is not part of this build).
 * Bitmaps are written to the cache first. Result codes: 3001 text/image, 3002 web page, 3003 video.
 */
public class PlatformWeiboSSOShare extends PlatformBase {

    public static final String PACKAGE_NAME = "com.sina.weibo";

    public PlatformWeiboSSOShare(Activity activity) {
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
        Activity activity = getActivity();
        String message = activity.getString(R.string.share_uninstalled_sina);
        if (params instanceof ParamsWeiboSSOTextImage) {
            ParamsWeiboSSOTextImage image = (ParamsWeiboSSOTextImage) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    IntentShare.listOf(IntentShare.saveBitmap(activity, image.imageBitmap)), image.text, message);
        } else if (params instanceof ParamsWeiboSSOWebPage) {
            ParamsWeiboSSOWebPage page = (ParamsWeiboSSOWebPage) params;
            String text = (page.title == null ? "" : page.title) + (page.description == null ? "" : page.description)
                    + (page.url == null ? "" : page.url);
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    IntentShare.listOf(IntentShare.saveBitmap(activity, page.thumbImg)), text, message);
        } else if (params instanceof ParamsWeiboSSOVideoByIntent) {
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "video/*",
                    IntentShare.listOf(((ParamsWeiboSSOVideoByIntent) params).videoPath), params.text, message);
        }
    }

    public static final class ParamsWeiboSSOTextImage extends ShareContent2 {
        public Bitmap imageBitmap;

        @Override
        public int getType() {
            return 3001;
        }
    }

    public static final class ParamsWeiboSSOWebPage extends ShareContent2 {
        public String title;
        public String description;
        public String url;
        public Bitmap thumbImg;

        @Override
        public int getType() {
            return 3002;
        }
    }

    public static final class ParamsWeiboSSOVideoByIntent extends ShareContent2 {
        public String videoPath;

        @Override
        public int getType() {
            return 3003;
        }
    }
}

package com.renvozo.libmtsns.Tencent;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

import java.util.ArrayList;

/**
 * Shares to QQ (type 1) or QZone (type 2) through the system share intent (the QQ SDK is not part
 * of this build). Result codes: 2001 image, 2002 link, 2003 QZone link, 2004 QZone video.
 */
public class PlatformTencent extends PlatformBase {

    public static final String PACKAGE_NAME = "com.tencent.mobileqq";

    public PlatformTencent(Activity activity) {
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
        String message = getActivity().getString(R.string.share_uninstalled_qq);
        if (params instanceof ParamsShareQQWithLink) {
            ParamsShareQQWithLink link = (ParamsShareQQWithLink) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    IntentShare.listOf(link.imagePath), join(link.title, link.summary, link.target_url), message);
        } else if (params instanceof ParamsShareQQWithImage) {
            ParamsShareQQWithImage image = (ParamsShareQQWithImage) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    IntentShare.listOf(image.imagePath), image.text, message);
        } else if (params instanceof ParamsShareLink2Qzone) {
            ParamsShareLink2Qzone link = (ParamsShareLink2Qzone) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    link.mImgList, join(link.title, link.summary, link.linkUrl), message);
        } else if (params instanceof ParamsShareVideo2Qzone) {
            ParamsShareVideo2Qzone video = (ParamsShareVideo2Qzone) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "video/*",
                    IntentShare.listOf(video.videoPath), video.summary, message);
        }
    }

    static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    public static class ParamsShareQQWithImage extends ShareContent2 {
        public String imagePath;
        /** 1: QQ; 2: QZone. */
        public int type = 1;

        @Override
        public int getType() {
            return 2001;
        }
    }

    public static final class ParamsShareQQWithLink extends ParamsShareQQWithImage {
        public String target_url;
        public String title;
        public String summary;

        @Override
        public int getType() {
            return 2002;
        }
    }

    public static final class ParamsShareLink2Qzone extends ShareContent2 {
        public String linkUrl;
        public String title;
        public String summary;
        public ArrayList<String> mImgList = new ArrayList<>();

        @Override
        public int getType() {
            return 2003;
        }
    }

    public static final class ParamsShareVideo2Qzone extends ShareContent2 {
        public String videoPath;
        public String summary;

        @Override
        public int getType() {
            return 2004;
        }
    }
}

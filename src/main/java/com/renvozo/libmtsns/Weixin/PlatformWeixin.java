package com.renvozo.libmtsns.Weixin;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

/**
 * Shares to Weixin chats or Moments through the system share intent (the Weixin SDK is not part
 * of this build). Result codes: 1001 image, 1002 link, 1003 emoji.
 */
public class PlatformWeixin extends PlatformBase {

    public static final String PACKAGE_NAME = "com.tencent.mm";

    public PlatformWeixin(Activity activity) {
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
        String message = getActivity().getString(R.string.share_uninstalled_weixin);
        if (params instanceof ParamsShareEmoji) {
            IntentShare.send(this, params.getType(), PACKAGE_NAME, "com.tencent.mm.ui.tools.ShareImgUI",
                    "image/*", IntentShare.listOf(((ParamsShareEmoji) params).imagePath), null, message);
        } else if (params instanceof ParamsShareImage && !(params instanceof ParamsShareUrl)) {
            ParamsShareImage image = (ParamsShareImage) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, componentOf(image.isTimelineCb),
                    "image/*", IntentShare.listOf(image.imagePath), image.text, message);
        } else if (params instanceof ParamsShareUrl) {
            ParamsShareUrl link = (ParamsShareUrl) params;
            // A link goes as text: title, description and url on their own lines.
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{link.text, link.description, link.url}) {
                if (part != null && !part.isEmpty()) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
            IntentShare.send(this, params.getType(), PACKAGE_NAME, componentOf(link.isTimelineCb),
                    "image/*", link.isImgMust ? IntentShare.listOf(link.imagePath) : null, text.toString(), message);
        }
    }

    private static String componentOf(boolean timeline) {
        return timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI";
    }

    public static class ParamsShareImage extends ShareContent2 {
        public String imagePath;
        /** true: Moments; false: a chat. */
        public boolean isTimelineCb;

        @Override
        public int getType() {
            return 1001;
        }
    }

    public static final class ParamsShareUrl extends ParamsShareImage {
        public String url;
        public String description;
        /** The image is sent with the link only when set. */
        public boolean isImgMust;

        @Override
        public int getType() {
            return 1002;
        }
    }

    public static final class ParamsShareEmoji extends ShareContent2 {
        public String imagePath;

        @Override
        public int getType() {
            return 1003;
        }
    }
}

package com.renvozo.libmtsns.Xiaohongshu;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.webview.R;

import java.util.ArrayList;

/**
 * Shares images or a video to Xiaohongshu through the system share intent (its SDK is not part of
 * this build). The title goes first in the text. Result codes: 9001 images, 9002 video.
 */
public class PlatformXiaohongshu extends PlatformBase {

    public static final String PACKAGE_NAME = "com.xingin.xhs";

    public PlatformXiaohongshu(Activity activity) {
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
        String name = getActivity().getString(R.string.share_xiaohongshu);
        String message = String.format(getActivity().getString(R.string.meitu_share_uninstalled_tips), name, name);
        if (params instanceof ParamsShareImageXhs) {
            ParamsShareImageXhs images = (ParamsShareImageXhs) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "image/*",
                    images.imagePaths, textOf(images.title, images.text), message);
        } else if (params instanceof ParamsShareVideoXhs) {
            ParamsShareVideoXhs video = (ParamsShareVideoXhs) params;
            IntentShare.send(this, params.getType(), PACKAGE_NAME, null, "video/*",
                    IntentShare.listOf(video.videoUri == null ? null : video.videoUri.toString()),
                    textOf(video.title, video.text), message);
        }
    }

    private static String textOf(String title, String text) {
        return (title == null || title.isEmpty() ? "" : title + "\n") + (text == null ? "" : text);
    }

    public static final class ParamsShareImageXhs extends ShareContent2 {
        public ArrayList<String> imagePaths = new ArrayList<>();
        public String title;

        @Override
        public int getType() {
            return 9001;
        }
    }

    public static final class ParamsShareVideoXhs extends ShareContent2 {
        public Uri videoUri;
        /** The cover image; the share intent carries the video only. */
        public String imagePath;
        public String title;

        @Override
        public int getType() {
            return 9002;
        }
    }
}

package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import result.ShareResult;
import support.ShareUtils;

/**
 * Hands share content to one app through a system ACTION_SEND intent. The platforms whose own SDK
 * is not part of this build (Weixin, QQ, Weibo, Douyin, Xiaohongshu, Twitter, Messenger, Meipai)
 * share this way. Results: -1006 with the message when the app is missing, -1004 when there is
 * nothing to send, -1001 once the intent is started, -1011 when starting it fails.
 */
public final class IntentShare {

    private IntentShare() {
    }

    /**
     * Files are local paths or content/file Uri strings; missing local files are skipped. With no
     * file, text alone is sent as text/plain.
     */
    public static void send(PlatformBase platform, int shareType, String packageName, String className,
                            String mimeType, List<String> files, String text, String notInstalledMessage) {
        Activity activity = platform.getActiveActivity();
        if (activity == null) {
            return;
        }
        if (!ShareUtils.isPackageInstalled(activity, packageName)) {
            platform.postResultAsync(shareType, new ShareResult(-1006, notInstalledMessage));
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (files != null) {
            for (String path : files) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (path.startsWith("content:") || path.startsWith("file:")) {
                    uris.add(Uri.parse(path));
                } else if (new File(path).exists()) {
                    uris.add(ShareUtils.getShareUri(activity, null, new File(path)));
                }
            }
        }
        if (uris.isEmpty() && TextUtils.isEmpty(text)) {
            platform.postResultAsync(shareType, ShareResult.fromCode(activity, -1004));
            return;
        }
        Intent intent;
        if (uris.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(mimeType);
        } else if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            intent.setType(mimeType);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (className != null) {
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            platform.postResultAsync(shareType, new ShareResult(-1001, ""));
        } catch (Exception e) {
            platform.postResultAsync(shareType, new ShareResult(-1011, e.toString()));
        }
    }

    /** Writes a bitmap to a JPEG file in the app's cache, for apps that take files only. */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static List<String> listOf(String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            if (path != null) {
                list.add(path);
            }
        }
        return list;
    }
}

package com.renvozo.webview.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The web view module's logger, and the media file helpers of the commands (a source is a file
 * path or a content:// URI). Debug and info lines are written only while logging is on
 * ({@link #setEnabled}); warnings and errors always.
 */
public final class Logger {

    private static volatile boolean sEnabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void log(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /** The folder under DCIM that the app saves to: the app's name. */
    public static String getAlbumDirName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null || label.length() == 0 ? context.getPackageName() : label.toString();
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    private static boolean isContentUri(String src) {
        return src != null && (src.startsWith("content://") || src.startsWith("file://"));
    }

    /** Whether the source exists (a readable URI, or an existing file). */
    public static boolean isFileExist(Context context, String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        if (isContentUri(src)) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(src))) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }
        return new File(src).exists();
    }

    public static boolean fileExists(Context context, String src) {
        return isFileExist(context, src);
    }

    /** The size of the source in bytes, 0 when unknown. */
    public static long getFileSize(Context context, String src) {
        if (TextUtils.isEmpty(src)) {
            return 0;
        }
        if (isContentUri(src)) {
            Uri uri = Uri.parse(src);
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                return new File(uri.getPath()).length();
            }
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            } catch (Exception e) {
                error("CommonWebView", "getFileSize " + e);
            }
            return 0;
        }
        return new File(src).length();
    }

    /** The extension of the source, from its MIME type for a URI; null when unknown. */
    public static String getFileExtension(Context context, String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        if (src.startsWith("content://")) {
            String type = context.getContentResolver().getType(Uri.parse(src));
            return type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(src);
        if (TextUtils.isEmpty(ext)) {
            int dot = src.lastIndexOf('.');
            ext = dot >= 0 && dot < src.length() - 1 ? src.substring(dot + 1) : null;
        }
        return ext;
    }

    /** Whether the source is a video that the platform can read (it has a video track). */
    public static boolean isValidVideo(Context context, String src) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isContentUri(src)) {
                retriever.setDataSource(context, Uri.parse(src));
            } else {
                retriever.setDataSource(src);
            }
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the first frame of the video to a JPEG in the cache and returns its path; null when
     * no frame can be read.
     */
    public static String getThumbPath(android.view.View view, String src) {
        Context context = view.getContext();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isContentUri(src)) {
                retriever.setDataSource(context, Uri.parse(src));
            } else {
                retriever.setDataSource(src);
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "webview_thumb");
            dir.mkdirs();
            File out = new File(dir, HashUtils.generate(src) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            error("CommonWebView", "getThumbPath " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Whether the app may write to shared storage (always, from Android 10 on). */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the path names a readable, non-empty file. */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /** The app's language as a BCP 47 tag, e.g. "en-US". */
    public static String getLanguage() {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return label == null ? "" : label.toString();
    }
}

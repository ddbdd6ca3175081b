package com.renvozo.webview.utils;

import android.content.Context;

import appcontext.AppContextHolder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * URL checks of the web view module. The white list holds the hosts whose pages may use the
 * commands that hand out account or device data; the app adds its hosts at start.
 */
public final class UriUtils {

    private static final List<String> sWhiteListHosts = new CopyOnWriteArrayList<>();

    private UriUtils() {
    }

    public static void addWhiteListHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            sWhiteListHosts.add(host.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * True for an http(s) URL whose host is a white-listed host or one of its subdomains, and for
     * the app's own local pages (file: in the assets, the app's files or the offline module folder).
     */
    public static boolean isWhiteListUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return isAppLocalFile(uri);
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String allowed : sWhiteListHosts) {
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAppLocalFile(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            if (canonical.startsWith("/android_asset/")) {
                return true;
            }
            Context context = AppContextHolder.context;
            File external = context.getExternalFilesDir(null);
            File offlineDir = external == null ? null : new File(external, "WebH5Offline");
            return isUnder(canonical, context.getFilesDir()) || isUnder(canonical, offlineDir);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isUnder(String path, File dir) throws IOException {
        if (dir == null) {
            return false;
        }
        return path.startsWith(dir.getCanonicalPath() + File.separator);
    }

    /** The file path of a file: URI; null for other URIs, whose content must be copied. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** The local path of a file: URI or of a plain path (as given); null for other URIs. */
    public static String getFilePath(Context context, String file) {
        Uri uri = Uri.parse(file);
        return uri.getScheme() == null ? file : getPathFromUri(context, uri);
    }

    /**
     * Keeps a value that a page stored (storage command) or a proxied response, under its key, in
     * the app's "webview_cache" preferences.
     */
    public static void putCache(String key, String value) {
        AppContextHolder.context.getSharedPreferences("webview_cache", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * Whether pages may download modular (offline H5) packages; a host that refuses downloads
     * switches it off.
     */
    public static volatile boolean modularDownloadEnabled = true;

    /** Hears how the uncompressing of a downloaded module ended. */
    public interface UncompressCallback {
        void onWebViewModularUncompressStatusChange(int status, boolean success);
    }

    /**
     * The local path of a module's page: index inside the module's folder of the offline H5 files
     * (WebH5Offline in the app's external files, as the offline kit keeps them).
     */
    public static String buildLocalUrl(String module, String index) {
        File offlineDir = new File(AppContextHolder.context.getExternalFilesDir(null), "WebH5Offline");
        File moduleDir = new File(offlineDir, module);
        return new File(moduleDir, index).getAbsolutePath();
    }
}

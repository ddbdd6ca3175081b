package com.renvozo.webview.utils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import appcontext.AppContextHolder;

/**
 * Ids of files handed to pages: the MD5 of a path or URL, in hex.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** The MD5 of the text in lower-case hex, or null for null text. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    /** The id of a file: the hash of its path ("" for a null path). */
    public static String generate(String path) {
        String hash = hash(path);
        return hash == null ? "" : hash;
    }

    /** A new path for a camera photo: a time-stamped JPEG in the app's cache (its folder is created). */
    public static String createImageFilePath() {
        File dir = new File(AppContextHolder.context.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}

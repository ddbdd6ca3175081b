/*
 * Decrypts data from files, app assets or byte arrays by forwarding to native methods, returning
 * either raw bytes or a String. The static initializer loads the native library when the class is
 * initialized, before any of these natives can run. Each public method screens its inputs first
 * and returns null without a native call when they are missing; needSign is passed through
 * unchanged.
 */
package com.renvozo.core.util;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;
import com.renvozo.core.types.NDebug;

@Keep
public class CryptUtil {
    private static native byte[] nativeDeCryptBytes2Bytes(byte[] bytes, boolean needSign);

    private static native String nativeDeCryptBytes2String(byte[] bytes, boolean needSign);

    private static native byte[] nativeDeCryptFile2Bytes(String filePath, boolean needSign);

    private static native byte[] nativeDeCryptFile2BytesFromAssets(String fileName, boolean needSign, AssetManager assetManager);

    private static native String nativeDeCryptFile2String(String filePath, boolean needSign);

    private static native String nativeDeCryptFile2StringFromAssets(String fileName, boolean needSign, AssetManager assetManager);

    static {
        MteApplication.loadLibrary();
    }

    /**
     * Both the name and the AssetManager are required; a null in either is logged together with
     * both values and yields null.
     */
    public static byte[] deCryptFile2BytesAssets(String filePathName, boolean needSign, AssetManager assetManager) {
        if (filePathName == null || assetManager == null) {
            NDebug.log("jdoe", "ERROR:file = " + filePathName + "; assetManager = " + assetManager);
            return null;
        }
        return nativeDeCryptFile2BytesFromAssets(filePathName, needSign, assetManager);
    }

    /**
     * Only null is screened here; an empty path still reaches the native call.
     */
    public static byte[] deCryptFile2Bytes(String filePathName, boolean needSign) {
        if (filePathName != null) {
            return nativeDeCryptFile2Bytes(filePathName, needSign);
        }
        return null;
    }

    public static String deCryptFile2StringFromAssets(String filePathName, boolean needSign, AssetManager assetManager) {
        if (filePathName == null || assetManager == null) {
            NDebug.log("jdoe", "ERROR:file = " + filePathName + "; assetManager = " + assetManager);
            return null;
        }
        return nativeDeCryptFile2StringFromAssets(filePathName, needSign, assetManager);
    }

    public static String deCryptFile2String(String filePathName, boolean needSign) {
        if (filePathName != null) {
            return nativeDeCryptFile2String(filePathName, needSign);
        }
        return null;
    }

    /**
     * Both null and zero-length arrays return null, so an empty array never reaches native code.
     */
    public static byte[] deCryptBytes2Bytes(byte[] byteData, boolean needSign) {
        if (byteData == null || byteData.length <= 0) {
            return null;
        }
        return nativeDeCryptBytes2Bytes(byteData, needSign);
    }

    public static String deCryptBytes2String(byte[] byteData, boolean needSign) {
        if (byteData == null || byteData.length <= 0) {
            return null;
        }
        return nativeDeCryptBytes2String(byteData, needSign);
    }
}

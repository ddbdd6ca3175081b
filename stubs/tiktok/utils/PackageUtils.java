package tiktok.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the MD5 fingerprints (hex) of an installed app's signatures, or null when it isn't installed. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static ArrayList<String> getSignatures(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            ArrayList<String> list = new ArrayList<>();
            if (signatures != null) {
                for (Signature signature : signatures) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                        hex.append(String.format("%02x", b));
                    }
                    list.add(hex.toString());
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}

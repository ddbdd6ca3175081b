package com.renvozo.library.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * App helpers of the util library.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the app-store page of the package; nothing happens when no store is installed. */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no app store for " + packageName);
        }
    }
}

package com.bytedance.sdk.open.tiktok.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served), under its shrunk name: the check of one target app. b tells whether it is installed; its
 * expected signature (a) is not known here.
 */
public abstract class b_2 implements c_2 {
    public final Context a;

    protected b_2(Context context) {
        this.a = context;
    }

    public boolean b(int apiLevel, String packageName) {
        try {
            a.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String a() {
        return null;
    }
}

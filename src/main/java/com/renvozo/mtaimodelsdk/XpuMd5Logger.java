/*
 * Runnable that logs the given set as JSON at info level; it holds the set by reference, so the
 * log shows its contents when run executes.
 */
package com.renvozo.mtaimodelsdk;

import com.google.gson.Gson;
import com.renvozo.mtaimodelsdk.utils.DebugUtil;

import java.util.HashSet;

public final class XpuMd5Logger implements Runnable {

    public final HashSet xpuMd5Set;

    public XpuMd5Logger(HashSet set) {
        xpuMd5Set = set;
    }

    @Override
    public final void run() {
        DebugUtil.getInstance().i("xpu: 当前版本的xpu MD5集合:" + new Gson().toJson(xpuMd5Set));
    }
}

/*
 * Deferred launcher for the contract manager screens. When run on a live activity, it builds an
 * Intent carrying the app, theme, trace, group and account extras plus the contract list, stores
 * the manager callback in the static CallbackHolder of LanveBexMangerActivity, and then starts the
 * chosen activity. The callback is stored before startActivity, so it is already in place when the
 * new screen starts.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.callback.LanveBexManagerCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LaunchManagerRunnable implements Runnable {
    public final FragmentActivity activity;
    public final List contracts;
    public final LanveBexManagerCallback callback;
    public final long appId;
    public final String managerBg;
    public final int themeId;
    public final String traceId;
    public final String groupId;
    public final RenewalAccountKey accountKey;

    public LaunchManagerRunnable(FragmentActivity activity, List contracts, LanveBexManagerCallback callback, long appId,
            String managerBg, int themeId, String traceId, String groupId, RenewalAccountKey accountKey) {
        this.activity = activity;
        this.contracts = contracts;
        this.callback = callback;
        this.appId = appId;
        this.managerBg = managerBg;
        this.themeId = themeId;
        this.traceId = traceId;
        this.groupId = groupId;
        this.accountKey = accountKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentActivity host = activity;
        // Skipping a finishing or destroyed activity avoids starting a screen from a host that is
        // going away.
        if (host.isFinishing() || host.isDestroyed()) {
            return;
        }
        List list = contracts;
        // a single contract opens the detail page, several open the overview
        Intent intent = new Intent(host, (Class<?>) (list.size() == 1 ? LanveBexMangerActivity.class : LanveBexAllManagerActivity.class));
        intent.putExtra("appId", appId);
        intent.putExtra("managerBg", managerBg);
        intent.putExtra("themeId", themeId);
        intent.putExtra("traceId", traceId);
        intent.putExtra("groupId", groupId);
        RenewalAccountKey renewalAccountKey = this.accountKey;
        intent.putExtra("validContractAccountType", renewalAccountKey.type);
        intent.putExtra("validContractAccountId", renewalAccountKey.accountId);
        // The list is copied into a new ArrayList because putParcelableArrayListExtra takes that
        // type. Its first element is also sent on its own, so callers must pass at least one
        // contract: get(0) throws IndexOutOfBoundsException on an empty list.
        intent.putParcelableArrayListExtra("EXTRA_VALID_CONTRACT_LIST", new ArrayList<>((Collection) list));
        intent.putExtra("EXTRA_VALID_CONTRACT", (Parcelable) list.get(0));
        LanveBexManagerCallback managerCallback;
        // After these steps the holder keeps both a strong reference and a weak reference to the
        // same callback.
        LanveBexMangerActivity.CallbackHolder.callbackRef = new WeakReference<>(managerCallback = this.callback);
        LanveBexMangerActivity.CallbackHolder.callback = managerCallback;
        LanveBexMangerActivity.CallbackHolder.callbackRef = new WeakReference<>(managerCallback);
        host.startActivity(intent);
    }
}

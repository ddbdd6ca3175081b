/*
 * Opens a contract management screen from a posted task, passing the app, background, theme,
 * trace, group and account details and the contract list as intent extras. A list of one contract
 * picks the single-contract screen, while any other size picks the all-contracts screen. The
 * lifecycle listener is not put in the intent; it is handed over through static fields of a holder
 * class before the screen is started.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher.LifecycleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StartManagerActivityRunnable implements Runnable {
    public StartManagerActivityRunnable(FragmentActivity activity, List contracts, LifecycleListener listener, long appId, String managerBg, int themeId, String traceId, String groupId, RenewalManagementAccount account) {
        this.activity = activity;
        this.contracts = contracts;
        this.listener = listener;
        this.appId = appId;
        this.managerBg = managerBg;
        this.themeId = themeId;
        this.traceId = traceId;
        this.groupId = groupId;
        this.account = account;
    }

    public final FragmentActivity activity;
    public final List contracts;
    public final LifecycleListener listener;
    public final long appId;
    public final String managerBg;
    public final int themeId;
    public final String traceId;
    public final String groupId;
    public final RenewalManagementAccount account;

    @Override
    public final void run() {
        // A task that runs after the activity started finishing or was destroyed does nothing.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            Class cls;
            // For example, a list of one contract opens LanveBexMangerActivity, and a list of
            // three opens LanveBexAllManagerActivity.
            if (this.contracts.size() == 1) {
                cls = LanveBexMangerActivity.class;
            } else {
                cls = LanveBexAllManagerActivity.class;
            }
            Intent intent = new Intent(this.activity, cls);
            intent.putExtra("appId", this.appId);
            intent.putExtra("managerBg", this.managerBg);
            intent.putExtra("themeId", this.themeId);
            intent.putExtra("traceId", this.traceId);
            intent.putExtra("groupId", this.groupId);
            RenewalManagementAccount renewalManagementAccount = this.account;
            intent.putExtra("validContractAccountType", renewalManagementAccount.getType());
            intent.putExtra("validContractAccountId", renewalManagementAccount.getId());
            // The list is copied into a new ArrayList because this extra needs that type, while
            // the constructor accepts any List implementation.
            intent.putParcelableArrayListExtra("EXTRA_VALID_CONTRACT_LIST", new ArrayList<>((Collection) this.contracts));
            // The first contract is also sent on its own, and an empty list makes get(0) throw
            // here, so callers must pass at least one contract.
            intent.putExtra("EXTRA_VALID_CONTRACT", (Parcelable) this.contracts.get(0));
            LifecycleListener lifecycleListener = this.listener;
            // The holder receives both a strong field and a weak reference to the same listener.
            // Both are set before startActivity, so they are in place when the new screen starts.
            LanveBexMangerActivity.ListenerHolder.listenerRef = new WeakReference<>(lifecycleListener);
            LanveBexMangerActivity.ListenerHolder.listener = lifecycleListener;
            LanveBexMangerActivity.ListenerHolder.listenerRef = new WeakReference<>(lifecycleListener);
            this.activity.startActivity(intent);
        }
    }
}

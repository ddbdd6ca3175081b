/*
 * Dismiss callback whose effect is chosen by the kind given at construction together with a
 * context. For kind 0, the dialog flag is cleared before the clipboard redeem state is re-synced.
 * The other path acts only when the context turns out to be a BaseActivity.
 */
package com.renvozo.picchi.business.setting;

import android.content.Context;

import app.basecompose.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogDismissAction implements Function0 {
    public final int kind;
    public final Context context;

    public DialogDismissAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Context context = this.context;
        // 0 closes the creator code dialog; any other kind finishes the hosting activity
        switch (kind) {
            case 0:
                // The cast is unchecked, so kind 0 must only be paired with a SettingActivity
                // context; any other context throws a ClassCastException here.
                SettingActivity settingActivity = (SettingActivity) context;
                int ignored = SettingActivity.PLACEHOLDER_ZERO;
                settingActivity.showCreatorCodeDialog.setValue(Boolean.FALSE);
                settingActivity.syncClipboardRedeemState();
                break;
            default:
                // A context that is not a BaseActivity, such as an application context, leaves
                // baseActivity null, and the call does nothing.
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.finish();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Performs one of two tasks chosen by kind: kind 0 returns a new Zb.f_2 around Y0_2.a, and any
 * other kind resets the stored project expiration prompt records in SettingsRepo and shows a
 * toast.
 */
package com.renvozo.picchi.businessv2.main.message;

import Zb.Y0_2;

import com.renvozo.picchi.business.settings.SettingsRepo;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import util.ToastUtil;

public final class ClearExpirationDotAction implements Function0 {
    public final int kind;

    public ClearExpirationDotAction(final int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new Zb.f_2<>(Y0_2.a);

            default:
                // Clears the stored expiration prompt records.
                SettingsRepo.INSTANCE.saveProjectExpirationPromptIds(SetsKt.emptySet());
                // Both the id set and the dismissed-date entry are reset; the method returns Unit
                // whether or not anything was stored.
                SettingsRepo.getStorage().putString(SettingsRepo.buildKey("projectExpirationPromptDismissedDate"), "");
                ToastUtil.show("已清除过期小红点记录，请重启 APP 生效");
                return Unit.INSTANCE;
        }
    }
}

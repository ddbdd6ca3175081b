/*
 * Saves the captured day count, clamped to at least 0, under "projectExpirationReminderDays" in
 * SettingsRepo's store. It then shows a toast saying the reminder window is set and takes effect
 * after the app restarts.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.settings.SettingsRepo;

import toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ProjectExpirationReminderAction implements Function0 {
    public final int days;

    public ProjectExpirationReminderAction(int i) {
        this.days = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Picchi.mainCase.iapHandler.getClass();
        SettingsRepo settingsRepo = SettingsRepo.INSTANCE;
        int i = this.days;
        // E.g. days = 7 stores 7 and days = -3 stores 0; the toast prints this.days as given.
        int coerceAtLeast = RangesKt.coerceAtLeast(i, 0);
        settingsRepo.getClass();
        SettingsRepo.getStore().putInt(RangesKt.coerceAtLeast(coerceAtLeast, 0), "projectExpirationReminderDays");
        ToastUtil.show("已设置提醒窗口为 " + i + " 天，请重启 APP 生效");
        return Unit.INSTANCE;
    }
}

/*
 * A two-argument callback for the watermark dialog. It clears the view model's pending-command
 * flag and stores the first argument as the watermark setting. It then saves the second argument
 * under the none-show watermark dialog key, writes false under the first-save-image key, and
 * finally passes the first argument to onDone.
 */
package com.renvozo.picchi.business.solratro.viewmodel;

import com.renvozo.picchi.basic.PicchiLogger;
import com.renvozo.picchi.basic.scheduler.LogUtil;
import com.renvozo.picchi.business.settings.SettingsCase;
import com.renvozo.picchi.business.settings.SettingsRepo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NoneShowWatermarkAction implements Function2<Boolean, Boolean, Unit> {
    public final SolraTroViewModel viewModel;
    public final Function1<? super Boolean, Unit> onDone;

    public NoneShowWatermarkAction(SolraTroViewModel solraTroViewModel, Function1<? super Boolean, Unit> function1) {
        this.viewModel = solraTroViewModel;
        this.onDone = function1;
    }

    @Override
    public final Unit invoke(Boolean obj, Boolean obj2) {
        Boolean enabled = obj;
        // Unboxing throws on a null first argument, before any flag or setting is changed.
        boolean isEnabled = enabled;
        Boolean noneShowDialog = obj2;
        // hasPendingCommand is cleared before anything is written, so if a later step throws, the
        // flag stays cleared.
        this.viewModel.hasPendingCommand = false;
        SettingsCase.setWatermarkEnabled(isEnabled);
        // Both flags are stored per user when a uid is known, otherwise under the shared key
        String uid = this.viewModel.currentUserId();
        LogUtil.logWithPrefix("setNoneShowWatermarkDialog uid=", uid, PicchiLogger.INSTANCE, "SettingsRepo");
        if (uid != null && uid.length() != 0) {
            SettingsRepo.INSTANCE.getPrefs2().putBoolean("key_none_show_watermark_dialog_".concat(uid), noneShowDialog);
        } else {
            SettingsRepo.INSTANCE.getPrefs2().putBoolean("key_none_show_watermark_dialog", noneShowDialog);
        }
        String currentUid = this.viewModel.currentUserId();
        PicchiLogger.log("SettingsRepo", "setFirstSaveImage uid=" + currentUid);
        // For a uid of "42" the key is key_first_save_image_42; a null or empty uid uses the plain
        // key_first_save_image.
        if (currentUid != null && currentUid.length() != 0) {
            // This always writes false, whatever arguments the callback receives.
            SettingsRepo.INSTANCE.getPrefs2().putBoolean("key_first_save_image_".concat(currentUid), Boolean.FALSE);
        } else {
            SettingsRepo.INSTANCE.getPrefs2().putBoolean("key_first_save_image", Boolean.FALSE);
        }
        // onDone receives the watermark choice, not the dialog flag.
        this.onDone.invoke(enabled);
        return Unit.INSTANCE;
    }
}

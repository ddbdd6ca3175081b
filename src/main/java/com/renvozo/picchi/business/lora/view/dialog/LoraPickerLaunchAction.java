/*
 * Picks one of two d_2 holders by mode and calls a on it with the captured j_2 request.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.activity.compose.d_2;
import androidx.activity.result.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 按 mode 选择启动器，以 request 发起启动
public final class LoraPickerLaunchAction implements Function0 {

    public final int mode;

    public final d_2 galleryLauncher;

    public final j_2 request;

    public final d_2 cameraLauncher;

    public LoraPickerLaunchAction(int mode, d_2 galleryLauncher, j_2 request, d_2 cameraLauncher) {
        this.mode = mode;
        this.galleryLauncher = galleryLauncher;
        this.request = request;
        this.cameraLauncher = cameraLauncher;
    }

    @Override
    public final Object invoke() {
        int launchMode = this.mode;
        j_2 launchRequest = this.request;
        // Only mode 1 selects galleryLauncher. Mode 0, 2, a negative value or any other value
        // falls to cameraLauncher, so request goes to exactly one holder per call.
        if (launchMode == 1) {
            galleryLauncher.a(launchRequest);
        } else {
            cameraLauncher.a(launchRequest);
        }
        return Unit.INSTANCE;
    }
}

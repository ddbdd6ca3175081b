/*
 * Sends the captured j_2 request to one of two d_2 holders, chosen by mode, by calling a on it.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.activity.compose.d_2;
import androidx.activity.result.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 按 mode 选择启动器，以 request 发起启动（与 LoraPickerLaunchAction 逻辑相同）
public final class LoraPickerLaunchAlternateAction implements Function0 {

    public final int mode;

    public final d_2 galleryLauncher;

    public final j_2 request;

    public final d_2 cameraLauncher;

    public LoraPickerLaunchAlternateAction(int mode, d_2 galleryLauncher, j_2 request, d_2 cameraLauncher) {
        this.mode = mode;
        this.galleryLauncher = galleryLauncher;
        this.request = request;
        this.cameraLauncher = cameraLauncher;
    }

    @Override
    public final Object invoke() {
        int launchMode = this.mode;
        j_2 launchRequest = this.request;
        // Mode 1 routes to galleryLauncher. Every other mode value, including 0, routes to
        // cameraLauncher, and the holder not chosen is not touched on that call.
        if (launchMode == 1) {
            galleryLauncher.a(launchRequest);
        } else {
            cameraLauncher.a(launchRequest);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Starts a batch detection run over the selected images. An empty selection only writes a prompt
 * to statusState. Otherwise it reads the image list, expands the chosen DetectionType into its
 * concrete types, and reads the concurrency count and a start time. It then sets runningState to
 * true with a 0/total status and passes all of these in a new block to g_2.c with the scope.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.os.SystemClock;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class StartBatchDetectionAction implements Function0<Unit> {

    public final CoroutineScope scope;

    public final MutableState selectedImages;

    public final MutableState<String> statusState;

    public final MutableState detectionTypeState;

    public final MutableIntState concurrencyState;

    public final MutableState<Boolean> runningState;

    public final Context context;

    public StartBatchDetectionAction(CoroutineScope scope, MutableState selectedImages, MutableState<String> statusState, MutableState detectionTypeState, MutableIntState concurrencyState, MutableState<Boolean> runningState, Context context) {
        this.scope = scope;
        this.selectedImages = selectedImages;
        this.statusState = statusState;
        this.detectionTypeState = detectionTypeState;
        this.concurrencyState = concurrencyState;
        this.runningState = runningState;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        // selectedImages must hold a List. With nothing selected, runningState stays as it was and
        // no work is handed off.
        if (((List) this.selectedImages.getValue()).isEmpty()) {
            this.statusState.setValue("请先选择图片");
            return Unit.INSTANCE;
        }
        List value = (List) this.selectedImages.getValue();
        // The selected type may stand for several concrete types, and each of them is run.
        List<DetectionType> concreteTypes = ((DetectionType) this.detectionTypeState.getValue()).getConcreteTypes();
        int intValue = this.concurrencyState.getIntValue();
        // elapsedRealtime is monotonic since boot, so durations measured from this start time are
        // not affected by wall-clock changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int size = value.size();
        // Every image is checked once per concrete detection type.
        int total = concreteTypes.size() * size;
        this.runningState.setValue(Boolean.TRUE);
        // For 5 images and a type that expands to 3 concrete types, total is 15, and the first
        // status shows 0/15 with the chosen concurrency.
        this.statusState.setValue("开始并发检测 0/" + total + "，并发数: " + intValue + "...");
        // The list reference read above is the one passed on, so reassigning selectedImages later
        // does not change this run's input or its total.
        kotlinx.coroutines.g_2.c(this.scope, null, null, new AIDetectionBatchActivityKt$AIDetectionBatchContent$1$4$2$1$1(intValue, concreteTypes, elapsedRealtime, this.statusState, value, this.context, total, this.runningState, null), 3);
        return Unit.INSTANCE;
    }
}

/*
 * Click handler that starts a batch AI detection run over the selected images. It reads the image
 * list, the chosen DetectionType and the concurrency from Compose state. It then marks the run as
 * running, posts a starting message and hands the work to g_2.c on the captured scope. The work
 * goes as an AIDetectionBatchActivityKt$AIDetectionBatchContent$1$4$2$1$1 block that also receives
 * the message and running states.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.os.SystemClock;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BatchDetectionStartAction implements Function0 {

    public final kotlinx.coroutines.K_2 scope;
    public final MutableState items;
    public final MutableState messageState;
    public final MutableState typeState;
    public final MutableIntState concurrencyState;
    public final MutableState runningState;
    public final Context context;

    public BatchDetectionStartAction(kotlinx.coroutines.K_2 coroutineScope, MutableState mutableState,
        MutableState mutableState2, MutableState mutableState3,
        MutableIntState mutableIntState, MutableState mutableState4, Context context) {
        this.scope = coroutineScope;
        this.items = mutableState;
        this.messageState = mutableState2;
        this.typeState = mutableState3;
        this.concurrencyState = mutableIntState;
        this.runningState = mutableState4;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        boolean empty = ((List) this.items.getValue()).isEmpty();
        // With no images nothing starts: only a prompt asking for images is set, and runningState
        // is left untouched.
        if (empty) {
            this.messageState.setValue("请先选择图片");
            return Unit.INSTANCE;
        }
        List list = (List) this.items.getValue();
        List<DetectionType> concreteTypes = ((DetectionType) this.typeState.getValue()).getConcreteTypes();

        int concurrency = this.concurrencyState.getIntValue();
        // The start time comes from elapsedRealtime, which is monotonic, and is passed along to
        // the block.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int size = list.size();
        // The total is concrete types times images; for example, 2 types and 5 images give 10,
        // shown as 0/10 in the starting message.
        int total = concreteTypes.size() * size;

        this.runningState.setValue(Boolean.TRUE);
        this.messageState.setValue("开始并发检测 0/" + total + "，并发数: " + concurrency + "...");

        kotlinx.coroutines.g_2.c(this.scope, null, null, new AIDetectionBatchActivityKt$AIDetectionBatchContent$1$4$2$1$1(concurrency, concreteTypes, elapsedRealtime, this.messageState, list, this.context, total, this.runningState, null), 3);
        return Unit.INSTANCE;
    }
}

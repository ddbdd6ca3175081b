/*
 * Starts an appeal submission. It flips the shared submitting flag, calls LoadingHudState.show(3),
 * then builds a suspend lambda and hands it with scope to BuildersKt.c. The lambda holds the
 * selected items, the text, all three callbacks and both state holders. Because it receives the
 * same MutableState objects the dialog reads, the lambda and the composition share them.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import com.renvozo.picchi.foundation.components.LoadingHudState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// LoraAppealDialog 提交：标记提交中，再在 scope 中启动提交协程
public final class LoraAppealSubmitAction implements Function0 {

    public final CoroutineScope scope;

    public final MutableState submitting;

    public final SnapshotStateList selectedItems;

    public final String content;

    public final Function0 onComplete;

    public final Function0 onDismiss;

    public final Function1 onSubmit;

    public final MutableState showDialog;

    public LoraAppealSubmitAction(CoroutineScope scope, MutableState submitting, SnapshotStateList selectedItems, String content, Function0 onComplete, Function0 onDismiss, Function1 onSubmit, MutableState showDialog) {
        this.scope = scope;
        this.submitting = submitting;
        this.selectedItems = selectedItems;
        this.content = content;
        this.onComplete = onComplete;
        this.onDismiss = onDismiss;
        this.onSubmit = onSubmit;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke() {
        // Set before anything else, so readers of submitting see true before the lambda is built
        // or run.
        submitting.setValue(Boolean.TRUE);
        LoadingHudState.show(3);
        // The lambda gets the submitting and showDialog holders themselves, not their current
        // values.
        LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$6$1$1 lambda = new LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$6$1$1(selectedItems, content, onComplete, onDismiss, onSubmit, showDialog, submitting, null);
        BuildersKt.c(scope, null, null, lambda, 3);
        return Unit.INSTANCE;
    }
}

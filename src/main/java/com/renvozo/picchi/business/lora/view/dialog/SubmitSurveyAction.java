/*
 * Starts a submission by setting the submitting state to true at once and calling
 * ComponentStateHelper.trigger. It then builds a block from the selected URIs, the comment, the
 * success, failure and progress callbacks and both state holders, and hands that block to g_2.c
 * with the captured coroutine scope.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.renvozo.picchi.foundation.components.ComponentStateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubmitSurveyAction implements Function0 {
    public final kotlinx.coroutines.I_2 $this_CoroutineScope;
    public final MutableState<Boolean> $submitting$delegate;
    public final SnapshotStateList<String> $selectedUris;
    /**
     * The comment string is fixed at construction, so a later change to the text needs a new
     * instance of this action.
     */
    public final String $comment;
    public final Function0<Unit> $onSuccess;
    public final Function0<Unit> $onFailure;
    public final Function1<? super Boolean, Unit> $onProgress;
    public final MutableState<Boolean> $sending$delegate;

    public SubmitSurveyAction(kotlinx.coroutines.I_2 coroutineScope, MutableState<Boolean> mutableState, SnapshotStateList<String> snapshotStateList, String str, Function0<Unit> function0, Function0<Unit> function02, Function1<? super Boolean, Unit> function1, MutableState<Boolean> mutableState2) {
        this.$this_CoroutineScope = coroutineScope;
        this.$submitting$delegate = mutableState;
        this.$selectedUris = snapshotStateList;
        this.$comment = str;
        this.$onSuccess = function0;
        this.$onFailure = function02;
        this.$onProgress = function1;
        this.$sending$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState<Boolean> mutableState = this.$submitting$delegate;
        // The flag is set before the block is built and handed off, so anything observing
        // submitting sees true from the moment of the call.
        mutableState.setValue(Boolean.TRUE);
        ComponentStateHelper.trigger(3);
        // The block gets the same MutableState objects for sending and submitting that this action
        // holds, so it works on these flags directly.
        LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$6$1$1 block = new LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$6$1$1(this.$selectedUris, this.$comment, this.$onSuccess, this.$onFailure, this.$onProgress, this.$sending$delegate, mutableState, null);
        kotlinx.coroutines.I_2 coroutineScope = this.$this_CoroutineScope;
        kotlinx.coroutines.g_2.c(coroutineScope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}

/*
 * Holds three zero-argument actions and picks one by kind: confirm or clear the album preview,
 * compute an animated pixel offset, or handle a double back press. The receiver and state are
 * untyped, so each branch casts them to what it needs. A receiver or state that does not match
 * kind fails with ClassCastException only when invoke runs.
 */
package com.renvozo.picchi.business.album.view;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import com.renvozo.picchi.PicchiApplication;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.foundation.initial.initializers.BottomPanelViewFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.album.mode.AlbumUIState;
import toast.ToastRequest;
import toast.ToastUtil;

public final class AlbumLaunchActions implements Function0 {
    /**
     * 0 and 1 each have their own case, and every other value falls through to the back-press
     * handler.
     */
    public final int kind;
    public final Object receiver;
    public final State state;

    public AlbumLaunchActions(Object receiver, State state, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        State state = this.state;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                {
                    AlbumViewModel viewModel = (AlbumViewModel) receiver;
                    // While a preview is open, the action only clears the current photo. So the
                    // same tap closes a preview before it can confirm a selection.
                    if (((AlbumUIState) state.getValue()).getPreviewData() != null) {
                        viewModel.clearCurrentPhoto();
                    } else {
                        viewModel.confirmSelection();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Offset rises to 4dp, holds, then falls back to 0 as the progress advances
                    Density density = (Density) receiver;
                    // Worked values: progress 0.1 gives 4 × 0.1 / 0.167 ≈ 2.40, and 0.2 keeps 4.
                    // Progress 0.35 gives 4 − (0.072 / 0.166) × 4 ≈ 2.27, and 0.5 gives 0. A
                    // negative progress passes the first test and yields a negative offset.
                    float progress = ((Number) state.getValue()).floatValue();
                    float offset = 4.0F;
                    if (progress <= 0.167F) {
                        offset = 4.0F * (((Number) state.getValue()).floatValue() / 0.167F);
                    } else if (!(((Number) state.getValue()).floatValue() <= 0.278F)) {
                        offset = ((Number) state.getValue()).floatValue() <= 0.444F
                                ? 4.0F - (((Number) state.getValue()).floatValue() - 0.278F) / 0.166F * 4.0F : 0.0F;
                    }
                    // Converts the dp offset to pixels with the receiver density, and the boxed
                    // float is the result.
                    return density.toPx_0680j_4(offset);
                }
            default:
                {
                    // A second back press within 2 seconds finishes the activity
                    Context context = (Context) receiver;
                    MutableState lastBackPressTime = (MutableState) state;
                    long now = System.currentTimeMillis();
                    // The test is strictly greater, so a gap of exactly 2000 ms still counts as
                    // the second press.
                    if (now - ((Number) lastBackPressTime.getValue()).longValue() > 2000L) {
                        // The time is stored only on the toast branch, so a press that finishes
                        // the activity leaves the earlier timestamp in place.
                        lastBackPressTime.setValue(now);
                        ToastRequest toastRequest = new ToastRequest();
                        Context appContext = PicchiApplication.appContext;
                        toastRequest.text = PicchiApplication.Companion.getAppContext().getString(2131953652);
                        toastRequest.viewFactory = new BottomPanelViewFactory();
                        ToastUtil.show(toastRequest);
                    } else {
                        Activity activity;
                        // If the context is not an Activity, a quick second press does nothing and
                        // does not refresh the time.
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else {
                            activity = null;
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

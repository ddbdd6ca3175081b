/*
 * Runs one of two unrelated actions on a single captured object, chosen by kind: it either sets a
 * boolean MutableState to false or starts AlbumTestActivity from a Context.
 */
package com.renvozo.picchi.business.main.screen;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.AlbumTestActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOrOpenAlbumAction implements Function0 {
    // 0 resets the flag held in target; otherwise target is a Context that opens the album test screen.
    public final int kind;
    /**
     * Its runtime type has to match kind, a MutableState for 0 and a Context for any other value,
     * or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public ResetOrOpenAlbumAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                Context context = (Context) obj;
                // The same Context both builds the explicit Intent and starts the activity.
                context.startActivity(new Intent(context, (Class<?>) AlbumTestActivity.class));
                return Unit.INSTANCE;
        }
    }
}

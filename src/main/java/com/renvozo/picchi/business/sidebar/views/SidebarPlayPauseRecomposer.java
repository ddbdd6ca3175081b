/*
 * Replays one of two composables chosen by kind. A kind of 0 calls SidebarGuestProjectBottomView
 * with a click callback and modifier, while any other value calls PlayPauseButtonKt.a with a
 * Player and a three-argument content lambda. The two untyped fields hold whichever pair the kind
 * needs and are cast in invoke.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.PlayPauseButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// 0：访客底部视图重组；其余：播放/暂停按钮重组
public final class SidebarPlayPauseRecomposer implements Function2 {
    public final int $kind;
    /**
     * Must be a Function0 when kind is 0 and a Player otherwise; a mismatch fails with
     * ClassCastException only when invoke runs.
     */
    public final Object $actionOrPlayer;
    public final Object $modifierOrContent;
    public final int $$changed;

    public SidebarPlayPauseRecomposer(int changed, int kind, Object actionOrPlayer, Object modifierOrContent) {
        this.$kind = kind;
        this.$actionOrPlayer = actionOrPlayer;
        this.$modifierOrContent = modifierOrContent;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (this.$kind) {
            case 0: {
                Function0 onClick = (Function0) this.$actionOrPlayer;
                Modifier modifier = (Modifier) this.$modifierOrContent;
                Composer composer = (Composer) o;
                // This call takes the processed flags first, then the composer, modifier and
                // onClick.
                SidebarNoSignInViews.SidebarGuestProjectBottomView(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), composer, modifier, onClick);
                return Unit.INSTANCE;
            }
            default: {
                Player player = (Player) this.$actionOrPlayer;
                Function3 content = (Function3) this.$modifierOrContent;
                Composer composer = (Composer) o;
                // Only this branch reads the second argument; it also forwards the stored flags
                // untouched, with no forced bit and no updateChangedFlags.
                int changedFlags = (Integer) o1;
                return PlayPauseButtonKt.a(player, content, this.$$changed, composer, changedFlags);
            }
        }
    }
}

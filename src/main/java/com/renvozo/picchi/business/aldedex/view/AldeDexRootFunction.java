/*
 * Replays a call to SlimArea with the view model, the object of type t, the visibility flag and
 * four callbacks captured when the scope was set up. The changed argument of invoke is unboxed and
 * ignored, so the single captured mask decides how the call is made.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.t;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AldeDexRootFunction implements Function2 {
    public final AldeDexRootVM rootViewModel;
    /**
     * Passed unchanged as the second argument of SlimArea.
     */
    public final t fragment;
    public final boolean visible;
    public final Function0 onCollapse;
    public final Function0 onExpand;
    public final Function1 onMenuClick;
    public final Function1 onSelect;
    /**
     * Single changed mask for SlimArea. There is no second mask because SlimArea takes only one.
     */
    public final int flags;

    public AldeDexRootFunction(AldeDexRootVM rootViewModel, t fragment, boolean visible, Function0 onCollapse, Function0 onExpand, Function1 onMenuClick, Function1 onSelect, int flags) {
        this.rootViewModel = rootViewModel;
        this.fragment = fragment;
        this.visible = visible;
        this.onCollapse = onCollapse;
        this.onExpand = onExpand;
        this.onMenuClick = onMenuClick;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The OR with 1 sets the force bit, so a stored mask of 0 goes out as 1 and SlimArea
        // cannot skip on replay.
        AldeDexContentViewKt.SlimArea(this.rootViewModel, this.fragment, this.visible, this.onCollapse, this.onExpand, this.onMenuClick, this.onSelect, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Holds a scene item, a title mode, a click callback and a modifier, and redraws them through
 * HomeSupplementComposables.HomeSceneItemCell whenever Compose calls this with a Composer. The
 * integer second argument is unboxed and ignored, and the fields are passed in constructor order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import homemodel.SceneItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeSectionLambda implements Function2 {
    public final SceneItem sceneItem;
    public final CellTitleMode titleMode;
    public final Function0 onClick;
    public final Modifier modifier;
    /**
     * These flags were recorded when the cell was first composed and are reused on every rerun.
     */
    public final int changed;

    public HomeSectionLambda(SceneItem sceneItem, CellTitleMode cellTitleMode, Function0 function0, Modifier modifier, int i) {
        this.sceneItem = sceneItem;
        this.titleMode = cellTitleMode;
        this.onClick = function0;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set so the cell recomposes as a forced call, whether or not the captured values
        // changed.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SceneItem sceneItem = this.sceneItem;
        CellTitleMode cellTitleMode = this.titleMode;
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        HomeSupplementComposables.HomeSceneItemCell(sceneItem, cellTitleMode, function0, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}

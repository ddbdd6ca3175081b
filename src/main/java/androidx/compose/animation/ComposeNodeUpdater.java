/*
 * Pushes a new measure policy and a new set of resolved composition locals onto the current UI
 * node. Each value goes through its own composer argument, using the setter function that the node
 * companion supplies for it.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public final class ComposeNodeUpdater {
    public static void updateNode(
            ComposeUiNode.Companion composeUiNodeCompanion,
            Composer measureComposer,
            MeasurePolicy updatedMeasurePolicy,
            Composer localsComposer,
            CompositionLocalMap updatedCompositionLocals) {
        // The measure policy is written before the composition locals; the two updates do not
        // depend on each other.
        Updater.set_impl_2(
                measureComposer,
                updatedMeasurePolicy,
                composeUiNodeCompanion.getSetMeasurePolicy());
        Updater.set_impl_2(
                localsComposer,
                updatedCompositionLocals,
                composeUiNodeCompanion.getSetResolvedCompositionLocals());
    }
}

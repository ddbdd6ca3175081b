/*
 * Records a boolean inspector property, and closes two composer nodes before reporting whether a
 * trace is in progress.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;

public final class InspectorComposerUtil {
    public static ValueElementSequence addBooleanProperty(
            boolean value, ValueElementSequence valueElementSequence, String key, InspectorInfo inspectorInfo) {
        valueElementSequence.set(key, value);
        // Returns the inspector's own properties, which need not be the sequence just written to.
        return inspectorInfo.getProperties();
    }

    public static boolean endNodesAndCheckTrace(Composer composer) {
        composer.endNode();
        // Two endNode calls in a row, so the caller must have two nodes open.
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}

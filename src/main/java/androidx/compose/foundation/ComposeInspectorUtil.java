/*
 * Provides two Compose helpers. One records a Dp property and returns the inspector's properties;
 * the other runs content and then closes a node and a replace group.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;

public final class ComposeInspectorUtil {
    public static ValueElementSequence addDpProperty(
            float dpValue, ValueElementSequence valueElementSequence, String key, InspectorInfo inspectorInfo) {
        // The float is boxed as a Dp before it is stored, so it is recorded as a Dp rather than as
        // a bare float.
        valueElementSequence.set(key, Dp.box_impl(dpValue));
        return inspectorInfo.getProperties();
    }

    public static void invokeAndEndGroups(Composer composer, int changed, Function2 content) {
        // Content must run first so that its output falls inside the node and the group; the node
        // is closed before the replace group.
        content.invoke(composer, changed);
        composer.endNode();
        composer.endReplaceGroup();
    }
}

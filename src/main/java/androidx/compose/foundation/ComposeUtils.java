/*
 * Groups small helpers: a warning logger, a runner for composable node content, and a
 * DoubleFunction that delegates to ColorSpaces.d.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.media3.common.util.Log;

import kotlin.jvm.functions.Function2;

public final class ComposeUtils implements DoubleFunction {
    public static void logWarning(String prefix, String message, String tag) {
        // The prefix is placed before the message, so logWarning("a: ", "b", tag) logs "a: b".
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(message);
        Log.w(tag, builder.toString());
    }

    public static boolean runNodeContent(Composer composer, int changed, Function2 content) {
        // content must run before endNode so that whatever it emits lands inside the still-open
        // node. The returned flag only reports whether composition tracing is on.
        content.invoke(composer, Integer.valueOf(changed));
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public double invoke(double x) {
        return ColorSpaces.d(x);
    }
}

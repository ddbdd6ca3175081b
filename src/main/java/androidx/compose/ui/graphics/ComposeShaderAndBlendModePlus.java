/*
 * Builds a ComposeShader from two shaders joined by a platform BlendMode, and separately gives the
 * PLUS blend mode ordinal.
 */
package androidx.compose.ui.graphics;

import android.graphics.ComposeShader;
import android.graphics.Shader;

public final class ComposeShaderAndBlendModePlus {
    public static ComposeShader newComposeShader(Shader shader, Shader shader2, android.graphics.BlendMode blendMode) {
        return new ComposeShader(shader, shader2, blendMode);
    }

    public static int plusOrdinal() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }
}

/*
 * Static helpers wrap two platform calls: one builds a ComposeShader from two shaders joined by a
 * platform BlendMode, and the other deletes the "codecs-string" key from a MediaFormat.
 */
package androidx.compose.ui.graphics;

import android.graphics.ComposeShader;
import android.graphics.Shader;
import android.media.MediaFormat;

public final class ComposeShaderAndCodecsStringRemoval {
    public static ComposeShader newComposeShader(Shader shaderA, Shader shaderB, android.graphics.BlendMode blendMode) {
        return new ComposeShader(shaderA, shaderB, blendMode);
    }

    public static void removeCodecsString(MediaFormat format) {
        format.removeKey("codecs-string");
    }
}

// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

public class MTIKOpenGLUtil {
    /**
     * Zero is the GL name meaning no framebuffer, texture or program, so it marks an id as unset.
     */
    public final static int NO_FRAMEBUFFER = 0;
    public final static int NO_TEXTURE = 0;
    public final static int NO_PROGRAM = 0;

    /**
     * Binds fbo and attaches level 0 of textureId as color attachment 0, then returns whether the
     * framebuffer is complete; if either id is zero it returns false without touching GL state,
     * and on success fbo stays bound.
     */
    public static boolean bindFBO(int textureId, int fbo) {
        if (fbo != NO_FRAMEBUFFER && textureId != NO_TEXTURE) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    textureId, 0);
            int isFboReady = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            // The logged code comes from a second status query.
            if (isFboReady != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Log
                        .e("effectcore", "bindFbo error ,error code : " + GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads pixels within the given bounds only after bindFBO succeeds; otherwise returns null.
     */
    public static Bitmap getBitmapFromTexture(int textureId, int minX, int minY, int maxX,
                                              int maxY, int fbo) {
        if (bindFBO(textureId, fbo)) {
            return nGetBitmapByReadPixelsFromFbo(fbo, minX, minY, maxX, maxY);
        } else {
            return null;
        }
    }

    /**
     * As shown it returns null for every input.
     */
    public static Bitmap nGetBitmapByReadPixelsFromFbo(
            int fbo, int minX, int minY, int maxX, int maxY) { return null; }
}

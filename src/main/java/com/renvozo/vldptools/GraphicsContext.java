/*
 * Owns one native context handle: the constructor initializes the native libraries and creates the
 * handle, and finalize releases it once, zeroing it so that a repeated call does nothing.
 */
package com.renvozo.vldptools;

public class GraphicsContext
{
    /**
     * Construct a native graphics context created with an OpenGL context.
     */
    public GraphicsContext()
    {
        GlobalSetting.ensureInitialized();
        nativeHandle = native_createWithOpenGLContext();
    }

    @Override
    public final void finalize()
    {
        if (nativeHandle != 0)
        {
            GlobalSetting.ensureInitialized();
            native_releaseInstance(nativeHandle);
            nativeHandle = 0;
        }
    }

    private static native long native_createWithOpenGLContext();

    private static native void native_releaseInstance(long nativeHandle);

    public long nativeHandle = 0;
}

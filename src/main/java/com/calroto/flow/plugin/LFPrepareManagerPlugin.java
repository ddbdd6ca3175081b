// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

public class LFPrepareManagerPlugin extends LFBasePlugin {

    /**
     * Stores the engine handle from nCreate in the inherited nativeHandler field, and every later
     * call passes that handle back to the engine.
     */
    public LFPrepareManagerPlugin() {
        nativeHandler = nCreate();
    }

    @Override
    public void destroy() {
        // Zeroing the handle after release means a second destroy does nothing, and finalize skips
        // a second nDestroy.
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFPrepareManagerPlugin)) {
            return false;
        }

        LFPrepareManagerPlugin other = (LFPrepareManagerPlugin) obj;
        // Two wrappers are equal when they hold the same handle, so any two count as equal once
        // each has been destroyed and holds 0.
        return nativeHandler == other.nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
    }

    public void setAIModelDir(String modelDir) {
        nSetAIModelDir(nativeHandler, modelDir);
    }

    public boolean setNativeManager(long nativeManagerHandler) {
        // Returns the engine's answer to linking this plugin to the given manager handle.
        return nSetManager(nativeHandler, nativeManagerHandler);
    }

    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    private void nSetAIModelDir(long handler, String modelDir) { }

    private boolean nSetManager(long handler, long nativeManagerHandler) { return false; }
}

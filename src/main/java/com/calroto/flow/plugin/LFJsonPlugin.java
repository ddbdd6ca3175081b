// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

/**
 * Holds an engine object as a long handle in the inherited nativeHandler, taken either from a
 * caller through the long constructor or from nCreate. It forwards that handle to read or write a
 * resource-needed flag, and destroy or finalization releases it.
 */
public class LFJsonPlugin extends LFBasePlugin {

    public LFJsonPlugin(long handle) {
        super(handle);
    }

    public LFJsonPlugin() {
        nativeHandler = nCreate();
    }

    @Override
    public void destroy() {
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

        if (!(obj instanceof LFJsonPlugin)) {
            return false;
        }

        LFBasePlugin rhs = (LFJsonPlugin) obj;

        return nativeHandler == rhs.nativeHandler;

    }

    @Override
    public void finalize() throws Throwable {

        super.finalize();

        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            // Zeroing here, as destroy does, means a later destroy finds 0 and does not release
            // the object twice.
            nativeHandler = 0;
        }

    }

    public boolean getIsResourceNeeded() {
        // nGetResourceNeeded returns false, so this reports false even after
        // setIsResourceNeeded(true).
        return nGetResourceNeeded(nativeHandler);
    }

    public void setIsResourceNeeded(boolean b) {
        nSetResourceNeeded(nativeHandler, b);
    }

    private long nCreate() { return 0; }

    private void nDestroy(long native_handler) { }

    private boolean nGetResourceNeeded(long native_handler) { return false; }

    private void nSetResourceNeeded(long native_handler, boolean b) { }
}

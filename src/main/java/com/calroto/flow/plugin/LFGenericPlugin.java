// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

public class LFGenericPlugin extends LFBasePlugin {

    private ICallbackBool callbackBool = null;

    /**
     * Takes over an existing handle through the base constructor. destroy and finalize here will
     * free it.
     */
    public LFGenericPlugin(long handle) {
        super(handle);
    }

    public LFGenericPlugin(String name) {
        nativeHandler = nCreate(name);
    }

    // Invoked from native code; defaults to true when no callback is set.
    private boolean onCallbackFromNative() {
        if (callbackBool == null) {
            return true;
        }
        return callbackBool.onCallback();
    }

    @Override
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
        // Dropping the callback lets it be collected. Any later native callback then falls back to
        // returning true.
        callbackBool = null;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFGenericPlugin)) {
            return false;
        }

        LFBasePlugin rhs = (LFGenericPlugin) obj;

        return nativeHandler == rhs.nativeHandler;

    }

    @Override
    public void finalize() throws Throwable {

        super.finalize();

        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }

    }

    public void setCallback(ICallbackBool cb) {
        // Passing null restores the default answer of true.
        callbackBool = cb;
    }

    private long nCreate(String name) { return 0; }

    private void nDestroy(long h) { }
}

// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

public class LFSmartActionsPlugin extends LFBasePlugin {
    /**
     * 1 << 1 is 2, and the value 3 below has bits 0 and 1 set.
     */
    public static final int SMART_ACTION__CANCEL_BG_PROTECT_REQ = 1 << 1;
    public static final int SMART_ACTION__SOLIDIFY_IN_FILTER = 3;

    public LFSmartActionsPlugin() {
        nativeHandler = nCreate();
    }

    @Override
    public void destroy() {
        // Zeroing the handle prevents a second free from finalize().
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

        if (!(obj instanceof LFSmartActionsPlugin)) {
            return false;
        }

        LFSmartActionsPlugin other = (LFSmartActionsPlugin) obj;
        return nativeHandler == other.nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
    }

    /**
     * The int is passed to native code unchanged, with no check against the constants above.
     */
    public void setAction(int action) {
        nSetAction(nativeHandler, action);
    }

    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    private void nSetAction(long handler, int action) { }
}

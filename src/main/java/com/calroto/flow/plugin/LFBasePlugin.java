/*
 * Base for plugins that carry an engine handle, which LFFormulaShop reads through getNativeHandler
 * when starting and compares when destroying; subclasses supply destroy, and two plugins are equal
 * exactly when their handles match, with a hash formed by XOR-ing the handle's two 32-bit halves.
 */
package com.calroto.flow.plugin;

public abstract class LFBasePlugin {
    protected long nativeHandler;

    public LFBasePlugin(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }
    public LFBasePlugin() {
        this.nativeHandler = 0;
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public abstract void destroy();

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LFBasePlugin)) return false;
        return nativeHandler == ((LFBasePlugin) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }
}

/*
 * Abstract base for runtime data that wraps a long handle. Subclasses name their layer and define
 * destroy, while the final @Keep getter exposes the handle. The no-argument constructor starts the
 * handle at 0.
 */
package com.calroto.flow.datas;

import androidx.annotation.Keep;

public abstract class LFBaseRuntimeData {

    /** 對應的 Native Instance */
    protected long nativeHandler;

    /**
     * @param nativeHandler Native Instance
     */
    public LFBaseRuntimeData(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public abstract String getLayerName();

    public abstract void destroy();

    @Keep
    public final long getNativeHandler() {
        return nativeHandler;
    }

    public LFBaseRuntimeData() {
        this.nativeHandler = 0;
    }

}

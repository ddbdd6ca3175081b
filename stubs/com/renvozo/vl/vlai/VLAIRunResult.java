package com.renvozo.vl.vlai;

import com.renvozo.vldp.native_data.data_protocol.NativeDataProtocol;

/**
 * Stand-in for the result of a VLAI run (libvlai, not available here): its data protocol, null
 * until a run has filled it.
 */
public class VLAIRunResult {
    private NativeDataProtocol mDataProtocol;

    public NativeDataProtocol getDataProtocol() {
        return mDataProtocol;
    }

    /** A run that recognised nothing: an empty recognition result and no faces. */
    void fillEmpty() {
        mDataProtocol = NativeDataProtocol.empty();
    }

    public int reset() {
        mDataProtocol = null;
        return 0;
    }

    public void release() {
        mDataProtocol = null;
    }
}

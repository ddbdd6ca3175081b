package com.calroto.flow.formula;

/**
 * Holds only static native entry points. The private constructor keeps it from being instantiated.
 */
public class LFBlockingWait {
    private LFBlockingWait() {}

    /**
     * Each notify variant takes a shop handle, a wait id and a result of its own type.
     */
    public static native void nNotifyWithBoolResult(long formulaShopId,
                                                    long waitId,
                                                    boolean result);
    public static native void nNotifyWithNativeHandlerResult(long formulaShopId,
                                                             long waitId,
                                                             long nativeHandler);
    public static native void nNotifyWithIntResult(long formulaShopId,
                                                   long waitId,
                                                   int result);

    public static native long nGenerateBlockingIdByType8(byte type);
}

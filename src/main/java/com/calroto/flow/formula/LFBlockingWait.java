// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.formula;

/**
 * Holds only static native entry points. The private constructor keeps it from being instantiated.
 */
public class LFBlockingWait {
    private LFBlockingWait() {}

    /**
     * Each notify variant takes a shop handle, a wait id and a result of its own type.
     */
    public static void nNotifyWithBoolResult(long formulaShopId,
                                                    long waitId,
                                                    boolean result) { }
    public static void nNotifyWithNativeHandlerResult(long formulaShopId,
                                                             long waitId,
                                                             long nativeHandler) { }
    public static void nNotifyWithIntResult(long formulaShopId,
                                                   long waitId,
                                                   int result) { }

    public static long nGenerateBlockingIdByType8(byte type) { return 0; }
}

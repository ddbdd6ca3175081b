package com.renvozo.mtimagekit.param;

/**
 * 错误码，序号即底层返回值
 */
public enum MTIKError {
    MTIKError_No_Error,
    MTIKError_Param_Error,
    MTIKError_Environment_Error;

    public static boolean isSuccess(MTIKError error) {
        return error == MTIKError_No_Error;
    }

    /** For a native return value: success is the ordinal of MTIKError_No_Error. */
    public static boolean isSuccess(int code) {
        return code == MTIKError_No_Error.ordinal();
    }
}

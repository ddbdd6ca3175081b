package com.renvozo.library.account.bean;

/**
 * Result of a synchronous account request (AccountCommonApi): the server's meta code and message,
 * code 0 being success; a request that failed before an answer gives code -1.
 */
public class AccountCommonResult {
    private final int code;
    private final String msg;

    public AccountCommonResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

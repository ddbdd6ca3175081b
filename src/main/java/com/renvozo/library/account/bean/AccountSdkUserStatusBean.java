package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 手机号对应账号的状态查询结果：账号是否存在、是否已注销、是否在注销审核中（1 为是，0 为否）。
 */
public class AccountSdkUserStatusBean implements Serializable {

    public static class ResponseBean implements Serializable {
        private int exist;
        private int log_off;
        private int log_off_audit;

        public int getExist() { return exist; }
        public int getLog_off() { return log_off; }
        public int getLog_off_audit() { return log_off_audit; }
    }
}

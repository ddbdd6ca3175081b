package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络身份认证：服务端发给本次认证的业务流水号。
 */
public class AccountBizSeqBean implements Serializable {
    @SerializedName("biz_seq")
    private String bizSeq;

    public String getBizSeq() {
        return bizSeq;
    }
}

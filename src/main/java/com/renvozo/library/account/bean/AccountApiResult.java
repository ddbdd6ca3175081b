package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账号接口的统一返回：meta 为结果码与提示（code 0 为成功），response 为数据。
 */
public class AccountApiResult<T> implements Serializable {
    @SerializedName("meta")
    private MetaBean meta;

    @SerializedName("response")
    private T response;

    public AccountApiResult() {
        this(new MetaBean());
    }

    public AccountApiResult(MetaBean meta) {
        this.meta = meta;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return meta != null && meta.isSuccessful();
    }

    /**
     * 结果码、提示与服务端会话 id（sid，申诉等页面带回服务端）。
     */
    public static class MetaBean implements Serializable {
        @SerializedName("code")
        private int code;

        @SerializedName("msg")
        private String msg;

        @SerializedName("sid")
        private String sid;

        public MetaBean() {
        }

        public MetaBean(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public boolean isSuccessful() {
            return code == 0;
        }
    }
}

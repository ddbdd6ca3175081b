package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账号可用登录方式的查询结果：msg 为结果说明，method_list 为各登录方式（方式与对应内容）。
 */
public class AccountSdkLoginMethodBean implements Serializable {
    private ResponseBean response;

    /** 只带一条说明、没有登录方式的结果。 */
    public static AccountSdkLoginMethodBean create(String msg) {
        AccountSdkLoginMethodBean bean = new AccountSdkLoginMethodBean();
        ResponseBean response = new ResponseBean();
        response.setMsg(msg);
        bean.setResponse(response);
        return bean;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean implements Serializable {
        @SerializedName("msg")
        private String msg;

        @SerializedName("method_list")
        private MethodBean[] method_list;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public MethodBean[] getMethod_list() {
            return method_list;
        }

        public void setMethod_list(MethodBean[] method_list) {
            this.method_list = method_list;
        }
    }

    public static class MethodBean implements Serializable {
        @SerializedName("method")
        private String method;

        @SerializedName("content")
        private String content;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

package com.renvozo.library.account.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 可共享登录态（SSO）的同开发者应用的包名列表。
 */
public class AccountPackageNameListResponse implements Serializable {
    @SerializedName("package_name_list")
    private List<String> packageNameList;

    public List<String> getPackageNameList() {
        return packageNameList;
    }
}

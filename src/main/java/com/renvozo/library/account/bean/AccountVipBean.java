package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户的会员信息（用户信息与历史账号里的 vip 字段）：vipIcon 为会员角标图片地址。
 */
public class AccountVipBean implements java.io.Serializable {
    @SerializedName("vip_icon")
    private String vipIcon;

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}

package com.renvozo.library.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录页展示的一份协议：协议名（链接文字）、协议网页地址，以及打开网页时的标题。
 */
public class AccountPolicyBean implements Parcelable {
    private final String name;
    private final String url;
    private final String title;

    public AccountPolicyBean(String name, String url, String title) {
        this.name = name;
        this.url = url;
        this.title = title;
    }

    protected AccountPolicyBean(Parcel in) {
        name = in.readString();
        url = in.readString();
        title = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountPolicyBean> CREATOR = new Creator<AccountPolicyBean>() {
        @Override
        public AccountPolicyBean createFromParcel(Parcel in) {
            return new AccountPolicyBean(in);
        }

        @Override
        public AccountPolicyBean[] newArray(int size) {
            return new AccountPolicyBean[size];
        }
    };
}

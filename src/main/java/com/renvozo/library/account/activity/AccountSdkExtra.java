package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号 H5 页面（AccountSdkWebViewActivity / AccountSdkWebViewFragment）的打开参数：页面地址、
 * 是否为本地离线模块、标题栏与对话框形式，以及是否带上登录令牌（addToken；可用自带的令牌）。
 */
public class AccountSdkExtra implements Parcelable {
    public String mCurClientId;
    public String url;
    public boolean mIsLocalUrl;
    public String mLocalModular;
    public String mLocalModularAssetsPath;
    public boolean mIsInitMTAppClientInfo;
    public boolean mIsNoticeLogout = true;
    public String userAgent;
    public boolean addToken = true;
    public boolean fromLogin;
    private boolean showTitleBar = true;
    private boolean showInDialog;
    private String accessToken;
    private long accessTokenExpireAt;
    private String refreshToken;
    private long refreshTokenExpireAt;

    public AccountSdkExtra(String clientId) {
        this.mCurClientId = clientId;
    }

    public AccountSdkExtra(String clientId, boolean addToken) {
        this.mCurClientId = clientId;
        this.addToken = addToken;
    }

    protected AccountSdkExtra(Parcel in) {
        mCurClientId = in.readString();
        url = in.readString();
        mIsLocalUrl = in.readByte() != 0;
        mLocalModular = in.readString();
        mLocalModularAssetsPath = in.readString();
        mIsInitMTAppClientInfo = in.readByte() != 0;
        mIsNoticeLogout = in.readByte() != 0;
        userAgent = in.readString();
        addToken = in.readByte() != 0;
        fromLogin = in.readByte() != 0;
        showTitleBar = in.readByte() != 0;
        showInDialog = in.readByte() != 0;
        accessToken = in.readString();
        accessTokenExpireAt = in.readLong();
        refreshToken = in.readString();
        refreshTokenExpireAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCurClientId);
        dest.writeString(url);
        dest.writeByte((byte) (mIsLocalUrl ? 1 : 0));
        dest.writeString(mLocalModular);
        dest.writeString(mLocalModularAssetsPath);
        dest.writeByte((byte) (mIsInitMTAppClientInfo ? 1 : 0));
        dest.writeByte((byte) (mIsNoticeLogout ? 1 : 0));
        dest.writeString(userAgent);
        dest.writeByte((byte) (addToken ? 1 : 0));
        dest.writeByte((byte) (fromLogin ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (showInDialog ? 1 : 0));
        dest.writeString(accessToken);
        dest.writeLong(accessTokenExpireAt);
        dest.writeString(refreshToken);
        dest.writeLong(refreshTokenExpireAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountSdkExtra> CREATOR = new Creator<AccountSdkExtra>() {
        @Override
        public AccountSdkExtra createFromParcel(Parcel in) {
            return new AccountSdkExtra(in);
        }

        @Override
        public AccountSdkExtra[] newArray(int size) {
            return new AccountSdkExtra[size];
        }
    };

    public boolean isShowTitleBar() { return showTitleBar; }
    public void setShowTitleBar(boolean showTitleBar) { this.showTitleBar = showTitleBar; }
    public boolean isShowInDialog() { return showInDialog; }
    public void setShowInDialog(boolean showInDialog) { this.showInDialog = showInDialog; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public long getAccessTokenExpireAt() { return accessTokenExpireAt; }
    public void setAccessTokenExpireAt(long accessTokenExpireAt) { this.accessTokenExpireAt = accessTokenExpireAt; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getRefreshTokenExpireAt() { return refreshTokenExpireAt; }
    public void setRefreshTokenExpireAt(long refreshTokenExpireAt) { this.refreshTokenExpireAt = refreshTokenExpireAt; }
}

package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

/**
 * Holds the views of activity_account_cloud_disk_sms_login: the cloud-disk SMS login page (phone, code, get-code and login buttons).
 */
public abstract class ActivityAccountCloudDiskSmsLoginBinding extends ViewDataBinding {
    @NonNull
    public final com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView;

    @NonNull
    public final CommonCloudDiskBinding commonCloudDisk;

    @NonNull
    public final android.widget.EditText etLoginPhoneNum;

    @NonNull
    public final android.widget.EditText etLoginPhonePassword;

    @NonNull
    public final android.widget.TextView btnLoginGetSms;

    @NonNull
    public final android.widget.Button btnLoginQuick;

    @Nullable
    protected Boolean mSmallScreen;

    public abstract void setSmallScreen(@Nullable Boolean smallScreen);

    @Nullable
    public Boolean getSmallScreen() {
        return mSmallScreen;
    }

    protected ActivityAccountCloudDiskSmsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView
            , CommonCloudDiskBinding commonCloudDisk
            , android.widget.EditText etLoginPhoneNum
            , android.widget.EditText etLoginPhonePassword
            , android.widget.TextView btnLoginGetSms
            , android.widget.Button btnLoginQuick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgMediaView = bgMediaView;
        this.commonCloudDisk = commonCloudDisk;
        this.etLoginPhoneNum = etLoginPhoneNum;
        this.etLoginPhonePassword = etLoginPhonePassword;
        this.btnLoginGetSms = btnLoginGetSms;
        this.btnLoginQuick = btnLoginQuick;
    }

    @NonNull
    public static ActivityAccountCloudDiskSmsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountCloudDiskSmsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAccountCloudDiskSmsLoginBinding>inflateInternal(inflater, R.layout.activity_account_cloud_disk_sms_login, root, attachToRoot, component);
    }

    public static ActivityAccountCloudDiskSmsLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountCloudDiskSmsLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAccountCloudDiskSmsLoginBinding) ViewDataBinding.bind(component, view, R.layout.activity_account_cloud_disk_sms_login);
    }
}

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
 * Holds the views of common_cloud_disk: the header shared by the cloud-disk login pages (top bar, app icon, title, subtitle, activity text).
 */
public abstract class CommonCloudDiskBinding extends ViewDataBinding {
    @NonNull
    public final com.renvozo.library.account.widget.AccountSdkNewTopBar accountSdkNewTopBar;

    @NonNull
    public final android.widget.ImageView ivAppIcon;

    @NonNull
    public final android.widget.TextView tvActivity;

    @NonNull
    public final android.widget.TextView tvSubTitle;

    @NonNull
    public final android.widget.TextView tvTitle;

    @Nullable
    protected Boolean mQuicklogin;

    public abstract void setQuicklogin(@Nullable Boolean quicklogin);

    @Nullable
    public Boolean getQuicklogin() {
        return mQuicklogin;
    }

    @Nullable
    protected Boolean mSmallScreen;

    public abstract void setSmallScreen(@Nullable Boolean smallScreen);

    @Nullable
    public Boolean getSmallScreen() {
        return mSmallScreen;
    }

    protected CommonCloudDiskBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.renvozo.library.account.widget.AccountSdkNewTopBar accountSdkNewTopBar
            , android.widget.ImageView ivAppIcon
            , android.widget.TextView tvActivity
            , android.widget.TextView tvSubTitle
            , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSdkNewTopBar = accountSdkNewTopBar;
        this.ivAppIcon = ivAppIcon;
        this.tvActivity = tvActivity;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static CommonCloudDiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CommonCloudDiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CommonCloudDiskBinding>inflateInternal(inflater, R.layout.common_cloud_disk, root, attachToRoot, component);
    }

    public static CommonCloudDiskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommonCloudDiskBinding bind(@NonNull View view, @Nullable Object component) {
        return (CommonCloudDiskBinding) ViewDataBinding.bind(component, view, R.layout.common_cloud_disk);
    }
}

/*
 * Declares typed view handles for the cloud-disk login layout, along with one bindable variable,
 * smallScreen. Each inflate and bind overload ends in the data binding library's inflateInternal
 * or bind with that layout resource. The non-deprecated forms pass a null component. The
 * constructor stores the eight views a subclass has resolved, and a subclass implements the setter
 * for the variable.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;

public abstract class ActivityAccountCloudDiskLoginBinding extends ViewDataBinding {

    public final AccountMediaBackgroundView bgMediaView;

    public final Button btnLoginQuick;

    public final TextView btnLoginWithSms;

    /**
     * This is the binding of an included layout, so the views inside it are reached through this
     * object.
     */
    public final CommonCloudDiskBinding commonCloudDisk;

    public final FrameLayout fragmentAgreeRuleContent;

    public final TextView tvLoginOperator;

    public final TextView tvLoginQuickNumber;

    public final TextView tvService;

    /**
     * Holds the last value set through setSmallScreen. It is a boxed Boolean and starts out null.
     */
    protected Boolean mSmallScreen;

    public ActivityAccountCloudDiskLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountMediaBackgroundView bgMediaView
        , Button btnLoginQuick
        , TextView btnLoginWithSms
        , CommonCloudDiskBinding commonCloudDisk
        , FrameLayout fragmentAgreeRuleContent
        , TextView tvLoginOperator
        , TextView tvLoginQuickNumber
        , TextView tvService
    ) {
        // The local field count comes from the subclass and sets how many fields the base class
        // observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgMediaView = bgMediaView;
            this.btnLoginQuick = btnLoginQuick;
            this.btnLoginWithSms = btnLoginWithSms;
            this.commonCloudDisk = commonCloudDisk;
            this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
            this.tvLoginOperator = tvLoginOperator;
            this.tvLoginQuickNumber = tvLoginQuickNumber;
            this.tvService = tvService;
    }

    /**
     * Subclasses store the value here and schedule whatever rebind it needs. The parameter may be
     * null.
     */
    public abstract void setSmallScreen(Boolean smallScreen);

    /**
     * Returns the stored value without unboxing it, so it returns null until setSmallScreen is
     * first called.
     */
    public Boolean getSmallScreen() {
        return mSmallScreen;
    }

    /**
     * Inflates without a parent, so the root is detached and its XML layout params are ignored.
     */
    public static ActivityAccountCloudDiskLoginBinding inflate(LayoutInflater inflater) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    public static ActivityAccountCloudDiskLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static ActivityAccountCloudDiskLoginBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_cloud_disk_login, null, false, component);
    }

    @Deprecated
    public static ActivityAccountCloudDiskLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_cloud_disk_login, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one, and casts the
     * result to this type.
     */
    public static ActivityAccountCloudDiskLoginBinding bind(View view) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static ActivityAccountCloudDiskLoginBinding bind(View view, Object component) {
        return (ActivityAccountCloudDiskLoginBinding)bind(component, view, R.layout.activity_account_cloud_disk_login);
    }
}

package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

/**
 * Binding of activity_account_cloud_disk_login: the views are found by id (slot 0 is the root); variables are only kept.
 */
public class ActivityAccountCloudDiskLoginBindingImpl extends ActivityAccountCloudDiskLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.btn_login_quick, 2);
        sViewsWithIds.put(R.id.btn_login_with_sms, 3);
        sViewsWithIds.put(R.id.common_cloud_disk, 4);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 5);
        sViewsWithIds.put(R.id.tv_login_operator, 6);
        sViewsWithIds.put(R.id.tv_login_quick_number, 7);
        sViewsWithIds.put(R.id.tv_service, 8);
    }

    /** A single-root layout: the mapper passes the one inflated view. */
    public ActivityAccountCloudDiskLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, new View[]{root});
    }

    public ActivityAccountCloudDiskLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }

    private ActivityAccountCloudDiskLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , new CommonCloudDiskBindingImpl(bindingComponent, new View[]{(View) bindings[4]})
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        setContainedBinding(this.commonCloudDisk);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSmallScreen(@Nullable Boolean smallScreen) {
        this.mSmallScreen = smallScreen;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.renvozo.library.account.BR.smallScreen == variableId) {
            setSmallScreen((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
    }
}

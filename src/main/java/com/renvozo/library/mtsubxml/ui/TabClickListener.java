/*
 * Switches the dialog's selected tab when a tab view is clicked and, outside the Google
 * subscription channel, requests products for the new tab.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.core.config.RuntimeInfo;

import java.util.List;

public final class TabClickListener implements View.OnClickListener {
    public TabClickListener(LanveBexDialogFragment fragment, LanveBexVisibleTab tab, List tabs, LinearLayoutCompat tabContainer, HorizontalScrollView scrollView) {
        this.fragment = fragment;
        this.tab = tab;
        this.tabs = tabs;
        this.tabContainer = tabContainer;
        this.scrollView = scrollView;
    }

    public final LanveBexDialogFragment fragment;
    public final LanveBexVisibleTab tab;
    public final List tabs;
    public final LinearLayoutCompat tabContainer;
    public final HorizontalScrollView scrollView;

    @Override
    public final void onClick(View v) {
        // Clicking the tab that is already selected does nothing, so no repeated product request
        // is made.
        if (this.fragment.selectedTabType != this.tab.tabType) {
            this.fragment.refreshTabState(false);
            LanveBexDialogFragment.selectTab(this.tabs, this.fragment, this.tabContainer, this.scrollView, this.tab.tabType, true);
            FragmentActivity activity = this.fragment.attachedActivity;
            // Products are requested only while the fragment still has an attached activity; on
            // the Google subscription channel the tab changes without a request.
            if (activity != null && !RuntimeInfo.INSTANCE.isGoogleSubChannel()) {
                this.fragment.requestProducts(activity, true);
            }
        }
    }
}

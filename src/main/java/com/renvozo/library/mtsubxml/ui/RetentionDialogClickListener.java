/*
 * Handles the two buttons of a retention dialog on the contract management screen. The positive
 * button sends a retention-receive request with a refresh callback for the activity, and the
 * negative button releases the cached contract.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.TalneNix;
import com.renvozo.library.talnenix.bean.GetValidContractData;
import com.renvozo.library.talnenix.bean.RetentionJudgeReqData;

import app.subscription.AccountsUtil;

public final class RetentionDialogClickListener implements DialogInterface.OnClickListener {
    public final LanveBexMangerActivity activity;
    public final RetentionJudgeReqData requestData;

    public RetentionDialogClickListener(LanveBexMangerActivity activity, RetentionJudgeReqData requestData) {
        this.activity = activity;
        this.requestData = requestData;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -2: negative button, -1: positive button
        if (which != -2) {
            // A click from any other button, such as a neutral one, falls through and does
            // nothing.
            if (which == -1) {
                TalneNix.INSTANCE.retentionReceiveRequest(this.requestData, new RefreshCallback(this.activity));
                return;
            }
            return;
        }
        GetValidContractData.ListData it = AccountsUtil.getCachedContract();
        // With no cached contract, nothing is released.
        if (it != null) {
            this.activity.relieveContract(it);
        }
    }
}

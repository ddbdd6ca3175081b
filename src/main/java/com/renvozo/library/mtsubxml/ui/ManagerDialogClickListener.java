/*
 * Starts releasing the held contract on the management activity when a dialog button is clicked.
 * The which argument is not checked, so every button leads to the same call.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.GetValidContractData;

public final class ManagerDialogClickListener implements DialogInterface.OnClickListener {
    public final LanveBexMangerActivity activity;
    public final GetValidContractData.ListData contract;

    public ManagerDialogClickListener(LanveBexMangerActivity activity, GetValidContractData.ListData contract) {
        this.activity = activity;
        this.contract = contract;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.relieveContract(this.contract);
    }
}

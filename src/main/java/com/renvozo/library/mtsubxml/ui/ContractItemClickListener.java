/*
 * Dialog button listener that cancels, in the manager activity, the contract captured at
 * construction.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.GetValidContractData;

public final class ContractItemClickListener implements DialogInterface.OnClickListener {
    public final LanveBexMangerActivity activity;
    public final GetValidContractData.ListData listData;

    public ContractItemClickListener(LanveBexMangerActivity lanveBexMangerActivity, GetValidContractData.ListData listData2) {
        this.activity = lanveBexMangerActivity;
        this.listData = listData2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.cancelContract(this.listData);
    }
}

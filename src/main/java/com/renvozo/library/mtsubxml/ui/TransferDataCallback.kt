/*
 * Confirm listener that uploads the product data through TransferDataUploader, using the
 * controller's host and the transfer data from its config's point args. It passes along a new
 * RedPacketController built from the same product, platform, controller, bindId and flag.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData.ListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import utils.DialogHelper

/**
 * 携带透传数据继续处理的回调器
 *
 */
class TransferDataCallback(
    private val data: ListData,
    private val platform: SynoDexPlatform,
    private val controller: PaymentDialogController,
    private val bindId: String,
    private val flag: Boolean
) : DialogHelper.ConfirmListener {

    override fun onConfirm() {
        // The RedPacketController is created fresh on each confirm and handed to the uploader.
        TransferDataUploader.upload(
            controller.host,
            data,
            controller.config.getPointArgs().getTransferData(),
            RedPacketController(
                data,
                platform,
                controller,
                bindId,
                flag
            )
        )
    }
}

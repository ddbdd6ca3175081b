package com.renvozo.library.mtsubxml

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * 将拉起配置中的参数写入窗口配置
 */
internal fun TalneNixWindowConfigForServe.applyOpenConfig(openConfig: TalneNixPayWindowOpenConfig) {
    // The trimmed code is recorded even when blank. entranceBizCode changes only when it is not
    // blank.
    requestedEntranceBizCode = openConfig.bizCode.trim()
    if (requestedEntranceBizCode.isNotBlank()) {
        entranceBizCode = requestedEntranceBizCode
    }
    if (openConfig.userLayerCode.isNotBlank()) {
        userLayerCode = openConfig.userLayerCode
    }
    if (openConfig.closeUserLayer != -1) {
        closeUserLayer = openConfig.closeUserLayer
    }
    // Unlike the guarded fields above, these are always overwritten, even with empty values.
    bizCodeByTabs = openConfig.bizCodeTabs
    // Each selection is copied, so later changes to the open config's objects do not reach this
    // config.
    defaultProductSelections = openConfig.defaultProductSelections.map {
        DefaultProductsSelection(entranceBizCode = it.entranceBizCode, selectProductId = it.selectProductId)
    }.toMutableList()
    openConfig.defaultProductId.trim().takeIf {
        it.isNotBlank()
    }?.let {
        defaultProductId = it
    }
    rechargeEntranceBizCode = openConfig.rechargeEntranceBizCode
    meidouEntityId = openConfig.meidouEntityId
    meiyeEntityId = openConfig.meiyeEntityId
    ensureTraceId()
}

/**
 * An opening whose caller gave no business trace id gets one, so its requests and its order (the
 * cashier refuses an empty one) carry the same id.
 */
internal fun TalneNixWindowConfigForServe.ensureTraceId() {
    if (pointArgs.traceId.isEmpty()) pointArgs.traceId = TalneNixUUID.getUUID()
}

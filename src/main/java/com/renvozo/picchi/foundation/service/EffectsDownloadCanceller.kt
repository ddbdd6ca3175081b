/*
 * Acts as a callback that takes an optional Throwable and cancels the download of every listed
 * effect, whatever cause it is given.
 */
package com.renvozo.picchi.foundation.service

/**
 * 取消各 effect 的下载。
 */
internal class EffectsDownloadCanceller(
    private val effectNames: List<String>,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        val kit = AIEngineModelManager.kit
        effectNames.forEach(kit::cancelDownload)
    }
}

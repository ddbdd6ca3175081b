/*
 * Loads the library and its init info once, on a thread chosen by the caller. Only the first start
 * call dispatches work; any throw goes to onFailure and leaves isInitSuccess false.
 */
package com.renvozo.library.appcia.kit

import com.renvozo.library.appcia.kit.bean.MtThreadListInitInfo
import java.util.concurrent.atomic.AtomicBoolean

internal class MightyKitInitializer(
    private val loadLibrary: () -> Unit,
    private val loadInitInfo: () -> MtThreadListInitInfo,
    private val onInitInfo: (MtThreadListInitInfo) -> Unit,
    private val onFailure: (Throwable) -> Unit = {}
) {
    private val initializationStarted = AtomicBoolean(false)

    @Volatile
    private var initializationInfo: MtThreadListInitInfo? = null

    val isInitSuccess: Boolean
        get() = initializationInfo?.isInitSuccess() == true

    fun start(dispatch: (Runnable) -> Unit) {
        // Only the first caller passes compareAndSet, so later or concurrent calls dispatch
        // nothing, even after a failure.
        if (!initializationStarted.compareAndSet(false, true)) {
            return
        }

        dispatch {
            val initInfo = try {
                loadLibrary()
                loadInitInfo()
            } catch (throwable: Throwable) {
                onFailure(throwable)
                null
            } ?: return@dispatch

            // Stored before onInitInfo runs, so the callback already sees isInitSuccess reflect
            // this info.
            initializationInfo = initInfo
            onInitInfo(initInfo)
        }
    }
}

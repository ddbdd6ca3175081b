/*
 * Runs one of two unrelated actions chosen by mode, with first and second holding that action's
 * inputs as untyped values. Mode 0 handles the unsupported dialog's confirm button; any other mode
 * binds the application into AppStartup and sets the environment to production. The casts throw
 * ClassCastException if a mode is paired with inputs of the wrong types.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import com.renvozo.library.account.activity.model.LogFormat
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.solratro.viewmodel.reportDialogClick
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugBuildChecker
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.AppLogger

class ScreenActionHandler(
    val mode: Int,
    val first: Any?,
    val second: Any?
) : Function0<Unit> {

    override fun invoke() {
        // Only 0 is matched exactly; every other value, negative ones included, takes the startup
        // branch.
        when (mode) {
            // Confirm button of the unsupported dialog
            0 -> {
                val viewModel = first as SolraTroViewModel
                @Suppress("UNCHECKED_CAST")
                val unsupportedDialogVisible = second as MutableState<Boolean>
                // The click is reported before onConfirm runs, and the dialog is hidden last.
                viewModel.reportDialogClick("确认")
                viewModel.onConfirm()
                unsupportedDialogVisible.value = false
            }
            // App startup: bind the application and switch to the production environment
            else -> {
                (first as AppStartup).application = second as PicchiApplication
                val env = Env.PRODUCTION
                // targetEnv is assigned before notifyEnvChanged and currentEnv after it, so during
                // that call currentEnv still holds its earlier value.
                DebugBuildChecker.targetEnv = env
                DebugBuildChecker.notifyEnvChanged()
                DebugBuildChecker.currentEnv = env
                // The log reads currentEnv back, so it shows the value actually stored.
                LogFormat.logWithPrefix(
                    "[initEnvironment] 当前环境: ",
                    DebugBuildChecker.currentEnv.name,
                    AppLogger,
                    "AppStartup"
                )
            }
        }
    }
}

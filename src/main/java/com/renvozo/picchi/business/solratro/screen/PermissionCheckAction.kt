/*
 * Starts saving when storage writes are allowed and otherwise asks for permission. On Android Q
 * and above, or when WRITE_EXTERNAL_STORAGE is already granted, it calls the view model's save
 * with a path dispatcher wired to the grant and deny callbacks, a toast action and a dialog state
 * updater. Otherwise it flags the denial and launches the permission request.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.CanvasState
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.component.PermissionChecker
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * 保存权限检查与操作转发
 */
@OptIn(ExperimentalPermissionsApi::class)
class PermissionCheckAction(
    private val context: Context,
    private val viewModel: SolraTroViewModel,
    private val permissionsState: MultiplePermissionsState,
    private val onGranted: (List<String>) -> Unit,
    private val onDenied: (String) -> Unit,
    private val stateFlow: State<CanvasState>,
    private val pendingState: MutableState<((CanvasState.Ready) -> Unit?)?>,
    private val dialogState: MutableState<Boolean>,
    private val resultState: MutableState<String?>,
    private val deniedState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // From Q on, the permission is not checked at all, because the || skips the
        // PermissionChecker call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionChecker.check(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.save(
                imageUriProvider = ImagePathsDispatcher(onGranted, onDenied, stateFlow),
                showToast = ShowToastAction(),
                updateUI = ConfirmDialogStateUpdater(pendingState, dialogState, resultState),
            )
        } else {
            // The flag is set before the request is launched, whatever the user then answers.
            deniedState.value = true
            permissionsState.launchMultiplePermissionRequest()
        }
    }

}

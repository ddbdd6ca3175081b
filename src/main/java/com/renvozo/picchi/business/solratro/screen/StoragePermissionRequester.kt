/*
 * Starts a save to the album once storage access is settled. On API 29 and above, or when write
 * permission is already held, it calls saveToAlbum with three callbacks built from the captured
 * functions and states. Otherwise it sets grantedState and launches the multiple-permission
 * request without saving.
 */
package com.renvozo.picchi.business.solratro.screen

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.accompanist.permissions.MutableMultiplePermissionsState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import compat.PermissionCompat

class StoragePermissionRequester(
    val context: Context,
    val viewModel: SolraTroViewModel,
    val permissionsState: MutableMultiplePermissionsState,
    val onGranted: Function1<Any?, Unit>,
    val onDenied: Function1<Any?, Unit>,
    val stateValue: State<*>,
    val dialogVisible: MutableState<Boolean>,
    val rationaleVisible: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
    val grantedState: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        val ctx = context
        // Below Android 10 writing to shared storage needs WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= 29 ||
            PermissionCompat.checkSelfPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
        ) {
            val materialCallback = MessageOperations(onGranted, onDenied, stateValue)
            val storeCallback = ShowStringResourceAction()
            val uiHandler = LongAdapter(dialogVisible, rationaleVisible, resultState)
            viewModel.saveToAlbum(materialCallback, storeCallback, uiHandler)
        } else {
            // grantedState is set only on the request path, just before the system request is
            // launched.
            grantedState.value = true
            permissionsState.launchMultiplePermissionRequest()
        }
    }
}

/*
 * Runs one of four actions on the object in b, chosen by the tag a. Tag 0 passes g_2(controller,
 * 0) to controller.f.execute. Tag 1 records consent to cloud upload for an album and then moves
 * the upload forward. Tag 2 clears the lora appeal task id. Any other tag hides the settings
 * dialog and then notifies the activity that it was dismissed.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.setting.SettingActivity
import com.renvozo.picchi.businessv2.album.CommercialNextStep
import com.renvozo.picchi.foundation.util.Analytics
import kotlin.Unit
import kotlin.collections.mapOf
import kotlin.jvm.functions.Function0
import kotlin.ranges.coerceAtLeast
import prefs.PrefsStore
import state.AlbumSource
import state.AlbumUiState

public class b_2(
    @JvmField public val b: Any?,
    @JvmField public val a: Int
) : Function0<Any?> {
    public override fun invoke(): Any? {
        when (a) {
            0 -> {
                val controller = b as i_2
                controller.f.execute(g_2(controller, 0))
            }
            1 -> {
                val model = b as AlbumViewModel
                StatisticsReporter.report(
                    Analytics.INSTANCE, "picchi_permission_pop_click", "eventId",
                    "picchi_permission_pop_click",
                    mapOf("name" to "\u4e91\u670d\u52a1", "button_type" to "\u540c\u610f")
                )
                // The confirmation is written to preferences before the UI state changes and
                // before any upload step runs.
                PrefsStore.Tables.of("album_prefs").put("has_confirmed_cloud_upload", true)
                val uiState = model.uiState
                // Each pass rereads uiState.value and builds a fresh copy from it, repeating until
                // uiState.f returns true, so every attempt starts from the latest value.
                while (true) {
                    val value = uiState.value
                    // The mask keeps every field except the eighth, which becomes false
                    if (uiState.f(
                            value,
                            AlbumUiState.copyWithMask(
                                value as AlbumUiState, false, null, null, false, false, null, false, false, null,
                                null, null, null, null, false, false, null, null, null, null, false, null, false,
                                null, false, null, 67108735
                            )
                        )
                    ) {
                        break
                    }
                }
                // Direct sources start uploading right away and skip the commercial check.
                if (model.params.source is AlbumSource.Direct) {
                    model.uploadDirectly()
                } else {
                    val useCase = model.commercialUseCase
                    if (useCase != null) {
                        // The count is read after the state update above; for example, 3 selected
                        // items give a selectedCount of 3, and any result other than ALLOW sends
                        // event 2 instead of continuing the upload.
                        useCase.selectedCount = (uiState.value as AlbumUiState).selectedItems.size.coerceAtLeast(0)
                        if (useCase.evaluate().result.nextStep != CommercialNextStep.ALLOW) {
                            model.events.send(2)
                        } else {
                            model.continueUpload()
                        }
                    } else {
                        // When there is no commercial use case, the upload continues without that
                        // check.
                        model.continueUpload()
                    }
                }
            }
            2 -> {
                (b as LoraViewModel).appealTaskId.value = null
            }
            else -> {
                val activity = b as SettingActivity
                activity.dialogVisible.value = false
                // dialogVisible is cleared before onDialogDismissed runs, so that method already
                // sees the flag as false.
                activity.onDialogDismissed()
            }
        }
        return Unit
    }
}

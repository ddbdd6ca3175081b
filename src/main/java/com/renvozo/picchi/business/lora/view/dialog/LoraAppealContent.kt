/*
 * Wires up image picking for the appeal dialog: it works out how many of the six image slots are
 * still free, builds one URI handler for that count, and registers a single-image and a
 * multi-image picker that both feed that handler. It also reads the keyboard inset and keeps a
 * header-height state. All of this, together with the caller's text, submitting, toast and error
 * states, goes to LoraAppealDialogContent inside a full-size BoxWithConstraints.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import contract.PickImageContract
import contract.PickMultipleImagesContract
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LoraAppealContent(
    items: SnapshotStateList<AppealImageItem>,
    context: Context,
    scope: CoroutineScope,
    title: String,
    onDismiss: () -> Unit,
    reasonState: MutableState<TextFieldValue>,
    contactState: MutableState<TextFieldValue>,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    description: String,
    hintText: String,
    activity: Activity,
    enabled: Boolean,
    taskId: String,
    onSuccess: () -> Unit,
    onResult: (String) -> Unit,
    submittingState: MutableState<Boolean>,
    toastState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
) {
    // Keying on the list size throws away and rebuilds everything inside whenever an image is
    // added or removed, so the remembered handler and both launchers see the new remaining count.
    key(items.size) {
        // 最多 6 张，扣除已选后的剩余名额
        val remaining = (6 - items.size).coerceAtLeast(0)
        // With 4 images already chosen, remaining is 2 and the handler gets a limit of 2. With 7
        // images, 6 - 7 is clamped to 0. The handler is also rebuilt when context or scope change.
        val handler: (List<Uri>) -> Unit = remember(remaining, context, scope) {
            LoraAppealUrisHandler(remaining, context, items, scope)
        }
        val pickRequest = PickVisualMediaRequest()
        // A null URI, as from a cancelled pick, is ignored; a chosen image is wrapped in a
        // one-element list so both pickers share the same handler.
        val photoPicker = rememberLauncherForActivityResult(PickImageContract()) { uri: Uri? ->
            if (uri != null) handler(listOf(uri))
        }
        // 多选上限至少取 2
        val multiPicker = rememberLauncherForActivityResult(
            PickMultipleImagesContract(remaining.coerceAtLeast(2)),
        ) { uris: List<Uri> ->
            handler(uris)
        }
        val density = LocalDensity.current
        // Keyboard height in pixels, converted with the current density, which is passed down as
        // well.
        val imeBottomPx = WindowInsets.ime.getBottom(density)
        // Starts at 0 and is passed as the state object itself, not its value, so the dialog
        // content can write to it.
        val headerHeightPx = remember { mutableStateOf(0) }

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            LoraAppealDialogContent(
                density = density,
                imeBottomPx = imeBottomPx,
                headerHeightPx = headerHeightPx,
                title = title,
                onDismiss = onDismiss,
                reasonState = reasonState,
                contactState = contactState,
                onConfirm = onConfirm,
                onCancel = onCancel,
                items = items,
                remaining = remaining,
                photoPicker = photoPicker,
                pickRequest = pickRequest,
                multiPicker = multiPicker,
                description = description,
                hintText = hintText,
                activity = activity,
                enabled = enabled,
                scope = scope,
                taskId = taskId,
                onSuccess = onSuccess,
                onResult = onResult,
                submittingState = submittingState,
                toastState = toastState,
                errorState = errorState,
            )
        }
    }
}

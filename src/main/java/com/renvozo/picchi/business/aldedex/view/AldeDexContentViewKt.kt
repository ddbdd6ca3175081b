package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVMFactory
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import app.solratro.savepreference.BorderModifiers
import kotlinx.coroutines.flow.update
import style.getColors

val PanelHeight = 152.dp

val BottomBarHeight = 56.dp

val HorizontalPadding = 16.dp

val AdjustItemNames = setOf(
    "Brightness",
    "Contrast",
    "Exposure",
    "Saturation"
)

@Composable
fun AdjustArea(viewModel: AldeDexRootVM, enabled: Boolean) {
    val adjustVm = rememberComposableViewModel(
        AdjustEditVM::class.java,
        AdjustEditVMFactory()
    )
    val uiState by adjustVm.uiState.collectAsStateWithLifecycle()
    // Every handler here cancels the pending resend first, so a value queued earlier cannot arrive
    // after a drag, cancel or apply.
    val onDragStart: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.pendingDrag = true
    }
    // Any queued resend is dropped before the new value is stored. The intensity is then sent with
    // the item read back from stateFlow after the update, so the session always gets the current
    // selection.
    val onValueChange: (Float) -> Unit = { value ->
        adjustVm.cancelResend()
        adjustVm.stateFlow.update { current ->
            current.copy(currentValue = value)
        }

        adjustVm.session.adjustIntensity(value, adjustVm.stateFlow.value.selectedItem)
    }
    // Drag end sends no value itself; what follows is left to onDragIdle.
    val onDragEnd: () -> Unit = {
        adjustVm.onDragIdle()
    }
    // Cancel and apply both act only on AldeDexPage.Adjust.
    val onCancel: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.session.cancelPageQuietly(AldeDexPage.Adjust)
    }
    val onApply: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.session.applyPageQuietly(AldeDexPage.Adjust)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The slider bar is laid out above the panel, and its pageKey uses the same "adjust"
        // string as the panel's featureScene.
        BottomControlBar(
            viewModel = viewModel,
            pageKey = "adjust",
            selectedItemName = uiState.selectedItem,
            value = uiState.currentValue,
            onDragStart = onDragStart,
            onValueChange = onValueChange,
            onDragEnd = onDragEnd
        )
        AldeDexBottomPanel(
            titleText = stringResource(id = R.string.native_edit_adjust_title),
            onCancel = onCancel,
            onApply = onApply,
            featureScene = "adjust"
        ) {
            AdjustAreaContent(
                viewModel = adjustVm,
                enabled = enabled,
                uiState = uiState
            )
        }
    }
}

@Composable
fun BackgroundProtectionPill(
    enabled: Boolean,
    isLoading: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val design = getColors()
    // A 16 dp corner radius on a 32 dp height gives fully round ends.
    Box(
        modifier = BorderModifiers.roundedBorder(
            16.dp,
            modifier.height(32.dp),
            design.fillSecondary
        )
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 12.dp, end = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.native_edit_background_pill_text),
                color = design.textPrimary,
                fontSize = 12.sp,
                lineHeight = 20.sp,
                maxLines = 1
            )
            // The track is 38 x 20 dp with 2 dp padding, leaving 34 x 16 dp inside. The 16 dp
            // tall, 22 dp wide thumb fills that height and moves 12 dp between start and end.
            // onToggle receives the state from before the tap, not a flipped value.
            Box(
                modifier = Modifier
                    .width(38.dp)
                    .height(20.dp)
                    .background(
                        if (enabled) design.switchOn else design.switchOff,
                        shape = RoundedCornerShape(11.dp)
                    )
                    .testTag("native_edit_slim_background_protection")
                    .debouncedClickable(onClick = { onToggle(enabled) })
                    .padding(2.dp)
            ) {
                // Thumb sits at the end when protection is on, at the start when off
                Box(
                    modifier = BorderModifiers.roundedBorder(
                        8.dp,
                        Modifier
                            .width(22.dp)
                            .height(16.dp)
                            .align(if (enabled) Alignment.CenterEnd else Alignment.CenterStart),
                        design.switchThumb
                    )
                )
            }
        }
        // The loading image is pinned to the top end and raised 6 dp, so it overhangs the pill's
        // top edge.
        if (isLoading) {
            Image(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = (-6).dp)
                    .width(19.dp)
                    .height(10.dp),
                painter = painterResource(id = R.mipmap.loading),
                contentDescription = null
            )
        }
    }
}

package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVMFactory
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme

private val PanelWidth = 152.dp
private val PanelHeight = 56.dp
private val PanelPadding = 16.dp
private val AdjustSliderItems = setOf("Brightness", "Contrast", "Exposure", "Saturation")

/** 瘦身页：顶部操作栏、滑杆与底部面板 */
@Composable
private fun SlimArea(
    rootViewModel: AldeDexRootVM,
    fragment:androidx.fragment.app.t,
    enabled: Boolean,
    onSliderStart: () -> Unit,
    onSliderEnd: () -> Unit,
    onRingDiameterChange: (Float) -> Unit,
    onRingStyleChange: (AldeDexDisplayHostLayout.SlimBrushOverlayStyle) -> Unit,
) {
    val vm: SlimEditViewModel = rememberComposableViewModel(SlimEditViewModel::class.java, SlimEditVMFactory(rootViewModel))
    val state by vm.state.collectAsStateWithLifecycle()
    val selectedItem = state.selectedItem
    // Restarts whenever the slider value or selected item changes. It sets the ring style before
    // the diameter, so the overlay gets its new shape and size in one pass. Ids other than the
    // three slim ids map to a null subtype for the strength mapper.
    LaunchedEffect(state.sliderValue, selectedItem) {
        onRingStyleChange(
            if (state.selectedItem == "SlimClassic") {
                // Only "SlimClassic" draws the four-arrow brush. Every other item falls back to
                // the circle.
                AldeDexDisplayHostLayout.SlimBrushOverlayStyle.FourArrows
            } else {
                AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle
            },
        )
        onRingDiameterChange(
            SlimFaceStrengthMapper.scaleSlimFaceStrength(
                state.sliderValue,
                state.selectedItem.toSlimFaceSubType(),
            ),
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomControlBar(
            rootViewModel,
            "slim",
        ) { SlimAreaContentFunction(state, vm, enabled)
        }
        val sliderModifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(horizontal = 16.dp)
            .testTag(aldeDexTag("slim", "slider"))
        // Keyed on the whole state, so the listener is rebuilt on every state emission and always
        // holds the current state snapshot.
        val onValueChange =
            remember(state, onRingDiameterChange, vm) { BodyHeightSliderListener(onRingDiameterChange, vm, state) }
        // No keys, so one function reference is kept for the composable's lifetime.
        val valueMapper = remember { ::SidebarValueMapper }
        // The slider works on a 0 to 100 range, the same range the strength mapper receives from
        // sliderValue.
        AldeDexAdjustSlider(
            sliderModifier,
            state.sliderValue,
            onValueChange,
            onSliderStart,
            onSliderEnd,
            0f,
            100f,
            false,
            valueMapper,
        )
        // Cancel and apply callbacks are remembered so they keep the same identity across
        // recompositions until vm or fragment change.
        AldeDexBottomPanel(
            cancelText = stringResource(R.string.native_edit_action_cancel),
            onCancel = remember(vm) { vm::cancel },
            onApply = remember(vm, fragment) { androidx.compose.runtime.O_2(1, vm, fragment) },
            "slim",
        ) {
            SlimAreaContent(state, vm, enabled)
        }
    }
}

/** 开始消除的胶囊按钮 **/
@Composable
private fun StartRemoveCapsule(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    // A height of 32dp with a 16dp corner radius gives fully rounded capsule ends.
    Row(
        modifier = modifier
            .height(32.dp)
            .background(
                color = if (enabled) {
                    PicchiTheme.colors.backgroundBtnBlack
                } else {
                    // When disabled only the fill changes; the click handler stays attached either
                    // way.
                    Color(0xFFAEB7C2)
                },
                shape = RoundedCornerShape(16.dp),
            )
            .testTag("native_edit_erase_start_remove")
            .debouncedClickable(onClick)
            .padding(
                start = 12.dp,
                end = 12.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(id = R.drawable.ic_focus), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(3.dp))
        // Dropping font padding and centring within the 16sp line keeps the 12sp label vertically
        // centred beside the 18dp icon.
        Text(
            text = stringResource(R.string.str_remove),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
            maxLines = 1,
            style = TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            ),
        )
    }
}

/**
 * For example, ("slim", "slider") gives "native_edit_slim_slider", while ("root", "slider") gives
 * "native_edit_slider".
 */
private fun aldeDexTag(tool: String, name: String): String =
    if (tool == "root") "native_edit_$name" else "native_edit_${tool}_${name}"

/** 将瘦身面部子项 id 转换为枚举 **/
private fun String.toSlimFaceSubType(): EditMenuType.SlimFaceSubType? = when (this) {
    "SlimClassic" -> EditMenuType.SlimFaceSubType.Classic
    "SlimRecover" -> EditMenuType.SlimFaceSubType.Recover
    "SlimQuick" -> EditMenuType.SlimFaceSubType.Quick
    else -> null
}

/*
 * Fills a redeem code sheet in one of two layouts chosen by kind. Kind 0 delegates to
 * showCountLimitBottomSheet with two remembered callbacks. Any other kind draws a title, two
 * method rows for CreatorCode and DirectRedeem, and a confirm button. Both rows and the button
 * share the same selectedMethod state, so they all see one current method.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.N9_2
import androidx.compose.material3.Text
import androidx.compose.material3.internal.p_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose3.showCountLimitBottomSheet
import com.renvozo.library.account.activity.clouddisk.CloudDiskLoginLambda
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.screen.ScreenCallbackAction
import com.renvozo.picchi.business.album.view.preview.PreviewStateAction
import com.renvozo.picchi.business.setting.RedeemCodeMethod
import com.renvozo.picchi.business.setting.RedeemCodeMethodRow
import com.renvozo.picchi.business.setting.RedeemPrimaryButton
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
fun ColumnScope.RedeemCodeSheetContent(
    kind: Int,
    onSelect: (RedeemCodeMethod) -> Unit,
    selectedMethod: MutableState<RedeemCodeMethod>,
) {
    when (kind) {
        0 -> {
            // remember has no keys, so the callback captured on first composition is kept even if
            // a different selectedMethod instance is passed later; the onSelect-based callbacks
            // are rebuilt when onSelect changes.
            val onRedeemClick = remember { p_2(selectedMethod, 2) }
            val onCheckedChange = remember(onSelect) { PreviewStateAction(1, selectedMethod, onSelect) }
            showCountLimitBottomSheet(onRedeemClick = onRedeemClick, onCheckedChange = onCheckedChange)
        }
        else -> {
            Text(
                text = stringResource(R.string.picchi_mtplus_lora_setting_redeem_code),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val creatorCodeText = stringResource(R.string.picchi_mtplus_lora_setting_creator_code)
                // Reading selectedMethod.value during composition subscribes this column, so a
                // change recomposes it and moves the selected flag; at most one of the two flags
                // is true at a time.
                val isCreatorCodeSelected = selectedMethod.value == RedeemCodeMethod.CreatorCode
                // Keyed on nothing, like the DirectRedeem callback below, so the first
                // selectedMethod captured stays bound for this composition's lifetime.
                val onCreatorCodeLambda = remember { ScreenCallbackAction(selectedMethod, 3) }
                RedeemCodeMethodRow(creatorCodeText, isCreatorCodeSelected, onCreatorCodeLambda)
                val directRedeemText = stringResource(R.string.picchi_mtplus_lora_setting_no_creator_code)
                val isDirectRedeemSelected = selectedMethod.value == RedeemCodeMethod.DirectRedeem
                val onDirectRedeemLambda = remember { CloudDiskLoginLambda(selectedMethod, 1) }
                RedeemCodeMethodRow(directRedeemText, isDirectRedeemSelected, onDirectRedeemLambda)
            }
            val buttonText = stringResource(R.string.picchi_mtplus_lora_setting_redeem_use)
            val buttonModifier = Modifier.padding(top = 24.dp)
            // Keyed on onSelect, so a new onSelect from the caller yields a fresh click callback.
            // It captures the MutableState object itself rather than its current value.
            val onRedeemClick = remember(onSelect) {
                N9_2(1, onSelect, selectedMethod)
            }
            // enabled is fixed to true, so the button can be tapped whichever method is selected,
            // including the initial one.
            RedeemPrimaryButton(
                text = buttonText,
                enabled = true,
                modifier = buttonModifier,
                onClick = onRedeemClick,
            )
        }
    }
}

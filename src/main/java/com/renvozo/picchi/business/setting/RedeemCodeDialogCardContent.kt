/*
 * Builds the body of the redeem-code dialog card: a bold title, a single-line text field bound to
 * codeState, and a confirm button whose click goes through SettingStringCallback with code,
 * enabled and onConfirm.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.E_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import style.getColors

/**
 * Each keystroke replaces codeState.value, but the confirm callback uses the separate code
 * argument, so it sees whatever the caller passes as code. The callback is remembered with
 * enabled, onConfirm and code as keys, so it is rebuilt only when one of them changes. The field
 * keeps one container color in every state and makes all indicator lines transparent, so it shows
 * no underline.
 */
fun RedeemCodeDialogCardContent(
    codeState: MutableState<String>,
    code: String,
    onConfirm: (String) -> Unit,
    enabled: Boolean,
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.setting_redeem_input_title),
        color = getColors().textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
    TextField(
        value = codeState.value,
        onValueChange = { codeState.value = it },
        modifier = E_2.a(
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            12f,
        ),
        placeholder = SettingComposableLambdas.redeemCodePlaceholder,
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = getColors().inputBackground,
            unfocusedContainerColor = getColors().inputBackground,
            disabledContainerColor = getColors().inputBackground,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            focusedTextColor = getColors().textPrimary,
            unfocusedTextColor = getColors().textPrimary,
        ),
    )
    RedeemPrimaryButton(
        text = stringResource(R.string.setting_redeem_title),
        enabled = enabled,
        modifier = Modifier.padding(top = 24.dp),
        onClick = remember(enabled, onConfirm, code) { SettingStringCallback(code, enabled, onConfirm) },
    )
}

/*
 * Renders the Lora start button label as white, semibold 16sp text, and switches to the retry
 * wording whenever the view model holds a retry task id.
 */
package app.lora.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.foundation.style.getColors
import com.renvozo.picchi.R
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

@Composable
fun RowScope.LoraButtonContent(viewModel: LoraViewModel) {
    // Only a null retryTaskId gives the start string; any non-null id gives the retry string.
    val textResId =
        if (viewModel.retryTaskId.value != null) R.string.edit_i2v_voice_generation_retry_button else R.string.creation_lora_start_lora
    Text(
        text = stringResource(textResId),
        color = getColors().contentWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/*
 * Holds two composable button-label lambdas for a save-preference dialog, each showing a localized
 * string in 16sp semibold text; as object properties, each lambda is created once and shared by
 * every caller.
 */
package app.solratro.savepreference

import androidx.compose.foundation.layout.RowScope
import com.renvozo.picchi.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object SavePreferenceDialogSingletons {

    /**
     * Shows the cancel label; the RowScope receiver lets it serve as a button's content slot.
     */
    val firstButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.cancel),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Shows the save label with the same styling as the first, so both buttons match.
     */
    val secondButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.save),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/*
 * Provides a reusable Compose label for a button slot that takes RowScope content. It shows the
 * generate string in white at 16sp semibold, with the colour read from LocalPicchiColors when it
 * is composed.
 */
package app.compose3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R

val buttonLabelLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.generate),
        color = LocalPicchiColors.current.contentWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

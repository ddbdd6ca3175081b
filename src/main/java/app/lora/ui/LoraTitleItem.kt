/*
 * Emits a 16 dp spacer, the LoRA title in 16 sp semibold with the theme's primary content colour,
 * and another 16 dp spacer as three siblings, so how they are arranged depends on the caller's
 * layout.
 */
package app.lora.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * LoRA标题Item组件
 */
@Composable
fun LoraTitleItem(modifier: Modifier = Modifier) {
    Spacer(modifier = Modifier.height(16.dp))
    // Only the Text receives the caller's modifier; both spacers use a fresh Modifier.
    Text(
        text = stringResource(R.string.pc2_lora_title),
        modifier = modifier.padding(start = 16.dp),
        color = PicchiTheme.colors.contentPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )
    Spacer(modifier = Modifier.height(16.dp))
}

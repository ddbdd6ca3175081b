/*
 * Shows a full-screen guide, centered both ways, with an icon, a title, a secondary line and a
 * pill-shaped button whose tap calls onOpenSettings. The view holds no state of its own: the
 * caller supplies all behaviour through that one callback, and every text and colour comes from
 * string resources and getColors().
 */
package app.album.permission

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag

/**
 * The callback runs only from the button's tap handler below and has no return value, so the
 * caller decides what opening settings means.
 */
@Composable
internal fun PermissionGuideView(onOpenSettings: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Vertical spacing comes only from the VerticalSpacer calls, since Arrangement.Top adds no
        // gaps between children.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(horizontal = 32.dp),
        ) {
            IconFontRes(
                resId = R.string.album_permission_guide_icon,
                color = getColors().contentPrimary,
                fontSize = 64.sp,
            )
            // The gaps run 20, 6 and 32 dp, so the title and description sit close together and
            // the button stands apart.
            VerticalSpacer(height = 20.dp)
            Text(
                text = stringResource(id = R.string.AgentStudio_picchi_textPrivacy),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                color = getColors().contentPrimary,
            )
            VerticalSpacer(height = 6.dp)
            Text(
                text = stringResource(id = R.string.AIEdit_Imagery_Shared_AndroidNewAccessGuideFront),
                fontSize = 14.sp,
                color = getColors().contentSecondary,
            )
            VerticalSpacer(height = 32.dp)
            // Clip comes before background so the black fill is painted inside the rounded shape.
            // A 999 dp radius on a 40 dp tall box is clamped to 20 dp, which makes the ends
            // semicircles.
            Box(
                // Fully rounded corners on the settings button
                modifier = Modifier
                    .width(144.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(getColors().backgroundBtnBlack)
                    .clickableNoRippleWithTag("album_permission_open_settings", { onOpenSettings() }),
                contentAlignment = Alignment.Center,
            ) {
                // White label text keeps contrast against the black button fill.
                Text(
                    text = stringResource(id = R.string.AgentStudio_picchi_textGoToSetting),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = getColors().contentWhite,
                )
            }
        }
    }
}

/*
 * Renders a bottom-sheet body with a bold title above a row of two equal-width options, live photo
 * and static photo. A click on the live option goes through createLoginGuardedAction, which
 * receives the pending state, context, login trigger and both callbacks. A click on the static
 * option calls onPhotoClick and then onLoginSuccess directly, with no login check. Both click
 * handlers are remembered, so recompositions reuse the same lambda until one of its keys changes.
 */
package com.renvozo.picchi.business.common.createmedia

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
internal fun ColumnScope.CreateMediaTypeBottomSheetContent(
    pendingState: MutableState<Boolean>,
    context: Context,
    loginTrigger: AppLoginTrigger,
    testTagPrefix: String,
    onLiveClick: () -> Unit,
    onPhotoClick: () -> Unit,
    onLoginSuccess: () -> Unit,
) {
    // The bottom padding is 54 dp, against 20 dp on the other sides, and 12 dp separates the title
    // from the option row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 54.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.picchi_select_photo_type),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The live photo option requires a logged-in account.
            val livePhotoOnClick = remember(
                pendingState,
                context,
                loginTrigger,
                onLiveClick,
                onLoginSuccess,
            ) {
                // Every argument passed here is also a remember key, so a new pending state,
                // context, trigger or callback builds a fresh guarded action rather than keeping
                // one that captured old values.
                createLoginGuardedAction(
                    pendingState = pendingState,
                    context = context,
                    loginTrigger = loginTrigger,
                    afterLoginAction = onLiveClick,
                    afterLoginExtraAction = onLoginSuccess,
                )
            }
            // weight(1f) on both options splits the row width evenly. The test tag here becomes,
            // for example, "home_live_photo" when the prefix is "home".
            createMediaOption(
                stringResource(R.string.picchi_live_photo),
                true,
                Modifier
                    .weight(1f)
                    .testTag("${testTagPrefix}_live_photo")
                    .debouncedClickable(livePhotoOnClick),
            )
            // Keyed on both callbacks so that debouncedClickable gets a stable lambda between
            // recompositions.
            val photoOnClick = remember(onPhotoClick, onLoginSuccess) {
                {
                    onPhotoClick()
                    // onLoginSuccess also runs here, after onPhotoClick, even though this option
                    // has no login step.
                    onLoginSuccess()
                }
            }
            createMediaOption(
                stringResource(R.string.picchi_static_photo),
                false,
                Modifier
                    .weight(1f)
                    .testTag("${testTagPrefix}_photo")
                    .debouncedClickable(photoOnClick),
            )
        }
    }
}

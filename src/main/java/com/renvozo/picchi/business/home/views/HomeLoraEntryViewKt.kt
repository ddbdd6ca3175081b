/*
 * Draws a small home-screen pill whose look and click targets depend on the HomeCreatorDnaState
 * passed in. HomeLoraEntryView picks a branch per state: nothing for None, a dark translucent
 * capsule with an icon glyph for Initial and Fail, and a white capsule for Enable. In the Enable
 * case with showSwitch, it builds its own row so that the body and a trailing HomeLoraSwitchButton
 * each get their own click target. The other branches reuse HomeLoraEntryCapsule. No state is kept
 * here; taps only go to the caller's lambdas.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import app.home.state.HomeCreatorDnaState
import app.foundation.style.IconFontRes
import app.foundation.style.LocalPicchiColors

/**
 * Lays the leading slot and then a one-line label on a 32dp pill. The 16dp corner radius is half
 * the height, so both ends are fully round. The caller's modifier comes first, so a clickable or
 * testTag it carries covers the whole pill, background included. The text has only end padding, so
 * any gap at the start must come from content.
 */
@Composable
fun HomeLoraEntryCapsule(
    modifier: Modifier,
    content: @Composable () -> Unit,
    text: String,
    textColor: Color,
    borderColor: Color,
) {
    Row(
        modifier = modifier
            .height(32.dp)
            .background(borderColor, RoundedCornerShape(16.dp)),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()

        Text(
            text = text,
            modifier = Modifier.padding(end = 12.dp),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
            maxLines = 1,
        )
    }
}

@Composable
fun HomeLoraEntryView(
    state: HomeCreatorDnaState,
    onBodyClick: () -> Unit,
    modifier: Modifier = Modifier,
    showSwitch: Boolean,
    onSwitchClick: () -> Unit,
) {
    // None emits nothing, so the caller's modifier and any space it would take are dropped too.
    when (state) {

        is HomeCreatorDnaState.None -> Unit

        is HomeCreatorDnaState.Initial -> {

            val textColor = LocalPicchiColors.current.backgroundPrimaryWhite

            // Initial uses a black background at 25% alpha with white text and a glyph. The
            // clickable passes a null indication, so taps show no ripple. Its interaction source
            // is remembered so the same one is kept across recompositions.
            HomeLoraEntryCapsule(
                text = stringResource(R.string.a_discover_home_creator_dna_state_data),
                textColor = textColor,
                borderColor = Color.Black.copy(alpha = 0.25F),
                modifier = modifier
                    .testTag("home_lora_entry")
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onBodyClick),
                content = {
                    IconFontRes(
                        R.string.journal,
                        color = LocalPicchiColors.current.backgroundPrimaryWhite,
                        fontSize = 12.sp,
                    )
                },
            )

        }

        is HomeCreatorDnaState.Enable -> {

            // With the switch, the capsule is not reused because onBodyClick must cover only the
            // avatar and label. The caller's modifier goes on the outer row with no click handler,
            // so taps on the switch reach onSwitchClick instead.
            if (showSwitch) {

                val textColor = LocalPicchiColors.current.contentPrimary
                val borderColor = LocalPicchiColors.current.backgroundPrimaryWhite

                Row(
                    modifier = modifier
                        .height(32.dp)
                        .background(borderColor, RoundedCornerShape(16.dp)),
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The inner row holds the body's testTag and click handler, so its tap area
                    // ends before the switch.
                    Row(
                        modifier = Modifier
                            .testTag("home_lora_entry")
                            .clickable(remember { MutableInteractionSource() }, null, onClick = onBodyClick),
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        // The 4dp start and 6dp end padding give the 24dp avatar a 34dp-wide slot,
                        // centred in the 32dp height.
                        Box(
                            modifier = Modifier
                                .height(32.dp)
                                .padding(start = 4.dp, end = 6.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // avatarPath is handed to Coil as is and is cropped to a 24dp circle.
                            // No placeholder is set here, so the slot stays blank until the image
                            // loads.
                            AsyncImage(
                                model = state.avatarPath,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop,
                            )
                        }

                        // The end padding is 0 because the switch's 6dp start padding already
                        // makes the gap to the label.
                        Text(
                            text = stringResource(R.string.a_discover_home_creator_dna_state_data),
                            modifier = Modifier.padding(end = 0.dp),
                            color = textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 16.sp,
                            maxLines = 1,
                        )
                    }

                    // Soft draws a 5% black disc that stands out on the white pill. The padding
                    // comes before clickable, so the 6dp and 4dp margins are not tappable. Only
                    // the 24dp button triggers onSwitchClick.
                    HomeLoraSwitchButton(
                        style = HomeLoraSwitchButtonStyle.Soft,
                        modifier = Modifier
                            .padding(start = 6.dp, end = 4.dp)
                            .testTag("home_lora_switch")
                            .clickable(remember { MutableInteractionSource() }, null, onClick = onSwitchClick)
                    )
                }

            } else {

                // Without the switch, the pill is reused, and the whole capsule, leading icon
                // included, fires onBodyClick.
                val textColor = LocalPicchiColors.current.contentPrimary
                val borderColor = LocalPicchiColors.current.backgroundPrimaryWhite

                HomeLoraEntryCapsule(
                    text = stringResource(R.string.a_discover_home_creator_dna_state_data),
                    textColor = textColor,
                    borderColor = borderColor,
                    modifier = modifier
                        .testTag("home_lora_entry")
                        .clickable(remember { MutableInteractionSource() }, null, onClick = onBodyClick),
                    content = { HomeLoraEntryIcon(state) },
                )

            }

        }

        is HomeCreatorDnaState.Fail -> {

            // Fail uses the same dark 25% background as Initial but shows the failed-generation
            // label with a warning glyph.
            val textColor = LocalPicchiColors.current.contentWhite

            HomeLoraEntryCapsule(
                text = stringResource(R.string.mj_collect_status_generate_failed),
                textColor = textColor,
                borderColor = Color.Black.copy(alpha = 0.25F),
                modifier = modifier
                    .testTag("home_lora_entry")
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onBodyClick),
                content = {
                    IconFontRes(
                        R.string.warn_circle_no_stroke,
                        color = LocalPicchiColors.current.contentWhite,
                        fontSize = 12.sp,
                    )
                },
            )

        }

    }
}

/**
 * Draws a 24dp circle: a filled disc whose colour comes from style, with the switch glyph centred
 * on top. The caller's modifier comes before size, so padding it adds sits outside the 24dp and
 * does not shrink it.
 */
@Composable
internal fun HomeLoraSwitchButton(
    style: HomeLoraSwitchButtonStyle,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(
                    when (style) {
                        HomeLoraSwitchButtonStyle.Bright -> LocalPicchiColors.current.backgroundWhite
                        HomeLoraSwitchButtonStyle.Soft -> Color.Black.copy(alpha = 0.05F)
                    }
                )
        )

        // The glyph is declared after the disc, so it draws on top of it.
        IconFontRes(
            R.string.icon_home_lora_switch,
            color = LocalPicchiColors.current.contentPrimary,
            fontSize = 12.sp,
        )
    }
}

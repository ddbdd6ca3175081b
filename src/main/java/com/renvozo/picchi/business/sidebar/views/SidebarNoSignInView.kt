/*
 * Renders the sidebar for a user who is not signed in. SidebarNoSignInView stacks
 * SidebarGuestHeaderView at the top and a centered prompt with a login button below it. Both of
 * its login entry points feed one callback, tagged with SidebarLoginTrigger.TOP or
 * SidebarLoginTrigger.CENTER, so the caller can tell which one was tapped.
 * SidebarGuestProjectBottomView is a separate block with its own create-project button, and
 * nothing in this file composes it. Colors are read from getColors() at each use, and test tags
 * mark the tappable elements.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

/**
 * Header row for guests. The caller's modifier is applied only to the outer Column, and every
 * inner element starts from a fresh Modifier, so caller padding or size affects the header as a
 * whole.
 */
@Composable
internal fun SidebarGuestHeaderView(
    onSettingClick: () -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives this row all the width left after the 8dp spacer and the settings
            // button. The avatar, welcome text and arrow icon therefore share one click target,
            // handled by debouncedClickable with onLoginClick.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .testTag("sidebar_login_top")
                    .debouncedClickable(onClick = onLoginClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(R.drawable.picchi_bot_avatar_w32),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.sidebar_welcome_picchi_to_try),
                    color = getColors().contentPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.width(2.dp))
                IconFontRes(
                    resId = R.string.iconfont_sXiangyoujiantou,
                    color = getColors().contentPrimary,
                    fontSize = 16.sp,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // onSettingClick is passed straight to the IconButton. Its visible content is a shared
            // lambda kept in SidebarButtonComposables, not built here.
            IconButton(
                onClick = onSettingClick,
                modifier = Modifier.testTag("side_bar_setting"),
                content = SidebarButtonComposables.sidebarDefaultLambda,
            )
        }
        // The 16dp horizontal inset matches the header row's horizontal padding, so the divider
        // lines up with the row's content edges.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = getColors().borderPrimary,
        )
    }
}

/**
 * Bottom block that offers project creation to a guest. onCreateProject is wired directly to the
 * button, whose content is the shared sign-in lambda from SidebarButtonComposables.
 */
@Composable
internal fun SidebarGuestProjectBottomView(
    onCreateProject: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // background comes before padding in the chain, so the white fill also covers the 16dp sides,
    // the 24dp top and the 8dp bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(getColors().backgroundPrimaryWhite)
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.picchi_bot_sad_content),
            contentDescription = null,
            modifier = Modifier.size(width = 64.dp, height = 56.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The literals 3 and 7 are the only arguments supplied to this string resource's format
        // placeholders. The text is fixed and does not change with any state, so a different
        // figure requires editing these literals.
        Text(
            text = stringResource(R.string.sidebar_count_projects_limit, 3, 7),
            modifier = Modifier.fillMaxWidth(),
            color = getColors().contentSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Button(
            onClick = onCreateProject,
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .testTag("sidebar_guest_project_login"),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = getColors().backgroundBtnBlack,
            ),
            content = SidebarButtonComposables.sidebarSignInButtonLambda,
        )
    }
}

/**
 * Full-screen sidebar content for the signed-out state. Only the top and bottom values of
 * innerPadding are applied; its start and end values are ignored, so the content spans the full
 * width.
 */
@Composable
internal fun SidebarNoSignInView(
    innerPadding: PaddingValues,
    onSettingClick: () -> Unit,
    onLoginClick: (SidebarLoginTrigger) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The white background sits on the outer Box, while innerPadding is applied to the inner
    // Column. The inset areas above and below the content are therefore still painted white.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(getColors().backgroundPrimaryWhite),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header's parameterless login click is wrapped so that it reports
            // SidebarLoginTrigger.TOP to the shared onLoginClick.
            SidebarGuestHeaderView(
                onSettingClick = onSettingClick,
                onLoginClick = { onLoginClick(SidebarLoginTrigger.TOP) },
            )
            // This spacer and the one at the end both use weight(1f), so they split the leftover
            // height equally and center the prompt block vertically below the header. Removing
            // either spacer would push the block to the top or to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.picchi_bot_sad_content),
                    contentDescription = null,
                    modifier = Modifier.size(width = 64.dp, height = 56.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.sidebar_log_in_for_a_better_experience),
                    modifier = Modifier.fillMaxWidth(),
                    color = getColors().contentSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                Spacer(modifier = Modifier.height(32.dp))
                // A Box styled as a button rather than a Material Button. clip comes before
                // background so the black fill takes the rounded shape. A tap reports
                // SidebarLoginTrigger.CENTER through the same onLoginClick used by the header.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(getColors().backgroundBtnBlack)
                        .testTag("sidebar_login_center")
                        .debouncedClickable(onClick = { onLoginClick(SidebarLoginTrigger.CENTER) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.sidebar_log_in_now),
                        color = getColors().contentWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // Second equal-weight spacer that balances the one above the prompt block.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

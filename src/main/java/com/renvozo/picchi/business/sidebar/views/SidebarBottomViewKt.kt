/*
 * Builds the sidebar footer: a centered hint row above a full-width create-project button.
 * SidebarBottomView owns the padding and vertical spacing and delegates the hint to HintRow. A
 * button click goes through rememberDebouncedClick before it reaches onCreateProject.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
/**
 * 渲染提示行和 Create Project 底部操作按钮。
 * 底部按钮通过共享防抖点击创建新项目。
 * 接收 [onCreateProject] 处理项目创建动作。
 */
fun SidebarBottomView(
    onCreateProject: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain. Padding is applied after background, so the
    // background spans the full width and only the content is inset by 16.dp.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Spacing is 16.dp above the hint and 12.dp before the button. Nothing follows the button,
        // so any bottom space has to come from the caller.
        VerticalSpacer(16.dp)
        HintRow()
        VerticalSpacer(12.dp)
        // The button gets the handler returned by rememberDebouncedClick, not onCreateProject
        // itself, so clicks reach the callback only through that wrapper.
        val onCreateClick = rememberDebouncedClick(onCreateProject)
        // The 20.dp corner radius is half of the 40.dp height, which gives fully rounded ends. The
        // test tag lets UI tests locate the button.
        Button(
            onClick = onCreateClick,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .testTag("sidebar_create_project"),
            shape = RoundedCornerShape(20.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = PicchiTheme.colors.backgroundBtnBlack,
                ),
        ) {
            Text(
                text = stringResource(R.string.sidebar_create_project),
                color = PicchiTheme.colors.contentWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

@Composable
/**
 * 渲染侧边栏底部提示文案和图标行。
 * 仅负责展示固定提示内容，不包含交互逻辑。
 */
fun HintRow(modifier: Modifier = Modifier) {
    // Icon and text are centered horizontally as a group and aligned to the top, so a hint that
    // wraps keeps the icon beside its first line.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon comes from an icon-font string resource and uses a fixed color literal instead
        // of a theme color.
        IconFontRes(
            resId = R.string.warn_circle_no_stroke,
            modifier = Modifier.padding(2.dp),
            color = Color(0xFFFF7722),
            fontSize = 16.sp,
        )
        // horizontal spacer of 4.dp
        Spacer(Modifier.width(4.dp))
        // The hint string is formatted with the literal argument "7". The 16.sp line height is
        // centered with Trim.None, so the extra leading stays above the first line and below the
        // last.
        Text(
            text = stringResource(R.string.watermarked_tip, "7"),
            style =
                TextStyle(
                    color = PicchiTheme.colors.contentTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.01.sp,
                    lineHeight = 16.sp,
                    lineHeightStyle =
                        LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None,
                        ),
                ),
        )
    }
}

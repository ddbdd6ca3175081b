/*
 * Draws a 44dp top bar for a native edit screen, with a faint hairline along its top edge. Below
 * that is a row holding a close icon at the start, a bold title in the middle and a confirm icon
 * at the end. Both icons are debounced click targets wired to onClose and onDone. Their test tags
 * embed testTagSuffix, so each screen's bar can be told apart in UI tests.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.foundation.style.IconFontRes

/**
 * The title box takes weight 1f, so it gets all the width left after the two icons and the 16dp
 * side padding. The title is therefore centered between the icons rather than across the full bar.
 */
@Composable
fun AldeDexBarView(
  title: String,
  onClose: () -> Unit,
  onDone: () -> Unit,
  testTagSuffix: String,
  modifier: Modifier = Modifier
) {
  // Theme colors are read once here and shared by the background, divider, icons and title.
  val colors = PicchiTheme.colors
  // 原生编辑的顶部条
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(44.dp)
      .background(colors.backgroundPrimaryWhite),
    contentAlignment = Alignment.TopStart
  ) {
    // 顶部分隔线
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(0.5f.dp)
        .background(colors.contentPrimary.copy(alpha = 0.07f))
        .align(Alignment.TopCenter)
    )
    // 标题行内容
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // 左侧关闭图标
      IconFontRes(
        resId = R.string.picchi_icon_close,
        color = colors.contentPrimary,
        fontSize = 24.sp,
        modifier = Modifier.testTag("native_edit_${testTagSuffix}_close").debouncedClickable(
          onClick = onClose
        )
      )

      // 中间标题区域
      Box(
        modifier = Modifier
          .weight(1f),
        contentAlignment = Alignment.Center
      ) {
        // No maxLines or overflow is set, so a long title wraps inside the weighted box instead of
        // pushing the icons aside.
        Text(
          text = title,
          color = colors.contentBlack,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )
      }

      // 右侧确认图标
      IconFontRes(
        resId = R.string.picchi_icon_CheckLine,
        color = colors.contentPrimary,
        fontSize = 24.sp,
        modifier = Modifier.testTag("native_edit_${testTagSuffix}_done")
          .debouncedClickable(
            onClick = onDone
          )
      )
    }
  }
}

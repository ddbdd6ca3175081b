@file:JvmName("SettingComponents")

package setting.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.setting.model.SettingCopyrightInfo
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * The settings pages' shared rows and bars. Java callers reach them as SettingComponents.xxx.
 */

/**
 * Top bar of a settings page: back button on the left, title centered.
 */
@Composable
fun settingTopBarView(
    title: String,
    onBackClick: () -> Unit,
) {
    val colors = PicchiTheme.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        contentAlignment = Alignment.Center,
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = colors.contentPrimary,
            )
        }
        Text(
            text = title,
            color = colors.contentPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A titled card holding a group of rows. An empty title draws no header.
 */
@Composable
fun settingSectionView(
    title: String,
    content: @Composable () -> Unit,
) {
    val colors = PicchiTheme.colors
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        if (title.isNotEmpty()) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 8.dp),
                color = colors.contentTertiary,
                fontSize = 13.sp,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.backgroundPrimaryWhite),
        ) {
            content()
        }
    }
}

/**
 * A row that opens something: title with an optional subtitle under it, an optional trailing
 * title on the right, and an arrow.
 */
@Composable
fun commonSettingItemView(
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = PicchiTheme.colors
    settingRow(showDivider = showDivider, onClick = onClick) {
        Column(modifier = Modifier.weight(1f).padding(vertical = 12.dp)) {
            Text(text = title, color = colors.contentPrimary, fontSize = 15.sp)
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    color = colors.contentTertiary,
                    fontSize = 12.sp,
                )
            }
        }
        if (!trailingTitle.isNullOrEmpty()) {
            Text(
                text = trailingTitle,
                modifier = Modifier.padding(start = 8.dp),
                color = colors.contentTertiary,
                fontSize = 13.sp,
            )
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.contentTertiary,
        )
    }
}

/**
 * A row with a switch; the whole row toggles it.
 */
@Composable
fun switchSettingItemView(
    title: String,
    checked: Boolean,
    showDivider: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colors = PicchiTheme.colors
    settingRow(showDivider = showDivider, onClick = { onCheckedChange(!checked) }) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colors.contentPrimary,
            fontSize = 15.sp,
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedTrackColor = colors.backgroundBtnBlack,
                checkedThumbColor = colors.contentWhite,
            ),
        )
    }
}

/**
 * A row of a single-choice list; the selected row shows a check mark.
 */
@Composable
fun checkedSettingItem(
    text: String,
    isSelected: Boolean,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = PicchiTheme.colors
    settingRow(showDivider = showDivider, onClick = onClick) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colors.contentPrimary,
            fontSize = 15.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
        )
        if (isSelected) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.contentPrimary,
            )
        }
    }
}

/**
 * The note under the watermark switch while it is off.
 */
@Composable
fun watermarkDisclaimerText(disclaimerContent: String) {
    Text(
        text = disclaimerContent,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        color = PicchiTheme.colors.contentQuaternary,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * The footer of the settings page: maker, copyright, service contact and ICP number, one a line.
 */
@Composable
fun settingCopyrightView(
    copyright: SettingCopyrightInfo,
    modifier: Modifier = Modifier,
) {
    val colors = PicchiTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        listOf(copyright.madeBy, copyright.copyright, copyright.serviceContact, copyright.icpNumber)
            .filter { it.isNotEmpty() }
            .forEach { line ->
                Text(text = line, color = colors.contentTertiary, fontSize = 12.sp)
            }
    }
}

@Composable
private fun settingRow(
    showDivider: Boolean,
    onClick: () -> Unit,
    content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = PicchiTheme.colors.borderPrimary,
            )
        }
    }
}

package titlebar

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Page title bar: a centred one-line title with an icon-font button at each end (left: back,
 * right: e.g. home). Written from its callers (the save page).
 */
@Composable
fun TitleBar(
    title: String,
    @StringRes leftIconRes: Int,
    @StringRes rightIconRes: Int,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = PicchiTheme.colors
    Box(modifier = modifier.height(48.dp)) {
        IconFontRes(
            resId = leftIconRes,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .size(32.dp)
                .testTag("title_bar_back")
                .debouncedClickable(onClick = onBackClick),
            color = colors.contentPrimary,
            fontSize = 24.sp,
        )
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 56.dp),
            color = colors.contentPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        IconFontRes(
            resId = rightIconRes,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
                .size(32.dp)
                .testTag("title_bar_home")
                .debouncedClickable(onClick = onHomeClick),
            color = colors.contentPrimary,
            fontSize = 24.sp,
        )
    }
}

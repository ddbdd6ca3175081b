package app.album.permission

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R

/** Shown while the album's photos load. */
@Composable
fun LoadingPlaceholder(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().testTag("album_loading"), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LocalPicchiColors.current.contentQuaternary)
    }
}

/** Shown when the album has nothing to pick. */
@Composable
fun EmptyMessage(@StringRes textRes: Int = R.string.album_photo_empty, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().testTag("album_empty"), contentAlignment = Alignment.Center) {
        Text(stringResource(textRes), fontSize = 14.sp, color = LocalPicchiColors.current.contentSecondary)
    }
}

/*
 * Builds the home screen intro card: a rounded, lightly shadowed surface holding a one-shot
 * localized intro animation, a title with a subtitle, and an Upload button. HomeIntroCard owns a
 * float state that starts at 0f and hands it to HomeIntroCardBody. When the animation ends it
 * writes 1f into that state, which recomposes UploadButton with the new value and restarts its
 * shake effect. Taps on the title, subtitle and button all go through one debounced wrapper of the
 * caller's onClick, while the animation's end only changes the state and does not call the caller.
 */
package com.renvozo.picchi.business.home.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.gif.onAnimationEnd
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.shake
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.delay

@Composable
fun HomeIntroCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // One wrapper is made here and handed to every tappable child, so the title, subtitle and
    // button share the same debounce.
    val debouncedClick = rememberDebouncedClick { onClick() }
    // Holds animation progress as a float rather than a boolean: 0f at first, and set to 1f by the
    // animation's end callback.
    val isAnimationFinished = remember { mutableFloatStateOf(0f) }
    val cornerRadius = 32.dp
    // The same radius shapes both the shadow and the surface, so the shadow follows the rounded
    // corners.
    val shape = RoundedCornerShape(cornerRadius)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .shadow(
                elevation = 10.dp,
                shape = shape,
                ambientColor = Color.Black.copy(alpha = 0.05f),
                spotColor = Color.Black.copy(alpha = 0.05f)
            ),
        shape = RoundedCornerShape(cornerRadius),
        color = PicchiTheme.colors.backgroundPrimaryWhite
    ) {
        HomeIntroCardBody(
            onClick = debouncedClick,
            progress = isAnimationFinished
        )
    }
}

/**
 * The card's column: the intro animation (its end marks [progress] complete), the title and the
 * upload button, 24dp apart inside a 24dp padding (HomeIntroCardContent2 is its compiled form).
 */
@Composable
private fun HomeIntroCardBody(onClick: () -> Unit, progress: MutableFloatState) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This callback does not reach the caller's onClick; it only sets progress to 1f.
        IntroAnimatedSection(onClick = { progress.floatValue = 1f })
        TitleSection(onClick = onClick, isFinished = true)
        // Reading progress.floatValue here makes this body recompose when the value changes, which
        // hands the new value to UploadButton as its LaunchedEffect key.
        UploadButton(onClick, progress.floatValue, true)
    }
}


@Composable
fun IntroAnimatedSection(
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Looked up on every composition; the when below matches exact identifier strings, and any
    // other identifier falls back to the default intro_animation_image.
    val language = AppLanguage.load(context).identifier()

    val resId = when (language) {
        "zh-Hans" -> R.drawable.intro_animation_zh_image
        "th" -> R.drawable.intro_animation_th_image
        "pt-BR" -> R.drawable.intro_animation_pt_image
        "ja" -> R.drawable.intro_animation_ja_image
        "ko" -> R.drawable.intro_animation_ko_image
        else -> R.drawable.intro_animation_image
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.8333334f)
            .clip(RoundedCornerShape(2.dp))
            .graphicsLayer {
                scaleX = 1f
                scaleY = 1f
            }
    ) {
        // repeatCount(0) plays the animated image once with no repeats, so onAnimationEnd fires
        // after that single pass; the placeholder shows until the image loads.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(resId)
                .repeatCount(0)
                .onAnimationEnd {
                    onClick()
                }
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(2.dp)),
            placeholder = painterResource(id = R.drawable.ai_static_bg1),
            contentScale = scale
        )
    }
}


@Composable
fun TitleSection(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isFinished: Boolean,
) {
    // When isFinished is false, the title gets neither a test tag nor a click handler;
    // HomeIntroCardBody always passes true.
    val finishModifier = if (isFinished) {
        Modifier.testTag("home_intro_title").clickableNoRipple { onClick() }
    } else {
        Modifier
    }

    // Subtitle 增加点击事件和 testTag
    val subtitleModifier = if (isFinished) {
        Modifier.testTag("home_intro_subtitle").clickableNoRipple { onClick() }
    } else {
        Modifier
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Say it, see the Magic",
            modifier = finishModifier,
            color = PicchiTheme.colors.contentBlack,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.home_top_page_desc),
            modifier = subtitleModifier,
            color = PicchiTheme.colors.contentQuaternary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}


@Composable
fun UploadButton(
    onClick: () -> Unit,
    animationProgress: Float,
    canUpload: Boolean,
    modifier: Modifier = Modifier
) {
    // 抖动触发器
    val shouldShake = remember { mutableStateOf(false) }

    // 动画进度变化时触发抖动
    LaunchedEffect(animationProgress) {
        // Keyed on animationProgress, so this effect restarts each time the value changes, and the
        // floats are compared exactly. The initial 0f shakes the button on first composition, and
        // the switch to 1f after the animation shakes it again. Any other value leaves shouldShake
        // as it is.
        when (animationProgress) {
            1.0f, 0.5f, 0.0f -> {
                shouldShake.value = true
                // shouldShake stays true for 280 ms and then resets, giving the shake modifier a
                // true-then-false pulse. If the key changes during the delay, this run is
                // cancelled and the effect starts again with the new value.
                delay(280)
                shouldShake.value = false
            }
        }
    }

    // 将抖动 Modifier 应用于按钮整体的 Modifier
    val buttonModifier = modifier
        .fillMaxWidth()
        .height(52.dp) // 按钮高度 52.dp
        .shake(shouldShake.value)

    // Both branches below share this label, so it looks the same whether or not the button can be
    // tapped.
    val uploadContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "Upload", color = Color.White)
        }
    }

    // Only the tappable branch carries the test tag and onClick; the other branch draws the same
    // black pill with no click handling.
    if (canUpload) {
        Surface(
            onClick = onClick,
            modifier = modifier
                .testTag("home_intro_upload")
                .then(buttonModifier),
            shape = CircleShape,
            color = PicchiTheme.colors.backgroundBtnBlack
        ) {
            uploadContent()
        }
    } else {
        Box(
            modifier = modifier
                .then(buttonModifier)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundBtnBlack),
        ) {
            uploadContent()
        }
    }
}

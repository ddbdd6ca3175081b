/*
 * Builds the Compose screens that show example reference images for a creation flow.
 * LoraSuggestionView and LoraCreationHeaderView both can show LoraSuggestionExampleSections, which
 * picks two image-resource lists by app language and hands each to ExampleSection, which lays them
 * out as equal-width square ExampleImageTile cells. When useSwapLayout is true, the header view
 * replaces the sections with a tappable row. Taps go back to the caller only through the callback
 * parameters.
 */
package app.compose3

import android.content.Context
import androidx.compose.foundation.E_2
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.a_2
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Square tile: aspectRatio(1.0f) is appended to the caller's modifier, so the height follows
 * whatever width the caller assigns, such as a weight share in a Row.
 */
@Composable
public fun ExampleImageTile(
    imageRes: Int,
    modifier: Modifier
) {
    Box(
        modifier = E_2.a(modifier.aspectRatio(1.0f), 12f),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize sizes the image to the Box without changing the Box's size, so the
        // square decides the size. Crop fills the square and cuts off any overflow from non-square
        // images.
        Image(
            modifier = Modifier.matchParentSize(),
            painter = painterResource(imageRes),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        // Box stacks its children, so this strip is drawn over the lower edge of the image rather
        // than below it.
        Row(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(12.dp)
                .background(PicchiTheme.colors.opacityBlack50),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both labels have weight(1f), so each gets half the strip. wrapContentWidth then
            // centres the text within its half. The 7sp size and 8sp line height keep it inside
            // the 12dp strip.
            Text(
                modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
                text = stringResource(2131952719),
                color = PicchiTheme.colors.contentWhite,
                fontSize = 7.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 8.sp
            )
            Text(
                modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
                text = stringResource(2131952713),
                color = PicchiTheme.colors.contentWhite,
                fontSize = 7.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 8.sp
            )
        }
    }
}

/**
 * Label, then a subtitle, then one row of tiles. Each tile takes weight(1f), so with four images
 * and 12dp gaps a 312dp row gives tiles of (312 − 3×12) / 4 = 69dp. An empty refer leaves only the
 * row's 12dp top padding.
 */
@Composable
public fun ExampleSection(
    label: String,
    title: String,
    refer: List<Int>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = title,
            color = PicchiTheme.colors.contentTertiary,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            for (imageRes in refer) {
                ExampleImageTile(
                    imageRes = imageRes,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

@Composable
public fun LoraCreationHeaderView(
    useSwapLayout: Boolean,
    onSuggestionTap: () -> Unit,
    onTutorialTap: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // When useSwapLayout is false, the full example sections are shown inline. Otherwise a
        // single 44dp row stands in for them and reports taps through onSuggestionTap.
        if (!useSwapLayout) {
            LoraSuggestionExampleSections()
        } else {
            // background and clickable come before padding, so the fill and the touch area both
            // cover the padded space. Spacer(weight 1f) pushes the icon to the far end.
            Row(
                modifier = E_2.a(Modifier.fillMaxWidth().height(44.dp), 12f)
                    .background(PicchiTheme.colors.backgroundTertiary)
                    .clickable { onSuggestionTap() }
                    .padding(start = 12.dp, end = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(2131952243),
                    color = PicchiTheme.colors.contentSecondary,
                    fontSize = 14.sp
                )
                Spacer(Modifier.weight(1f))
                IconFontRes(
                    res = 2131952687,
                    color = PicchiTheme.colors.contentSecondary,
                    fontSize = 16.sp
                )
            }
        }
        // This row appears in both layouts, 20dp below whichever branch ran.
        Row(
            modifier = Modifier.padding(top = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = a_2.b(stringResource(2131953341), ""),
                color = PicchiTheme.colors.contentSecondary,
                fontSize = 12.sp
            )
            // Only this link text is clickable, so taps on the preceding text do not call
            // onTutorialTap.
            Text(
                modifier = Modifier.clickable { onTutorialTap() },
                text = stringResource(2131952312),
                color = PicchiTheme.colors.contentLink,
                fontSize = 12.sp,
                textDecoration = TextDecoration.Underline
            )
        }
    }
}

@Composable
public fun LoraSuggestionExampleSections(
    modifier: Modifier = Modifier
) {
    val context: Context = LocalContext.current
    // remember has no keys, so the language is loaded once when this composable enters
    // composition. A language change while it stays on screen is not picked up until it leaves and
    // re-enters.
    val language: AppLanguage = remember {
        AppLanguage.Companion.load(context)
    }
    // The example images depend on the app language
    val imageSource: ABTestingProvider = remember {
        if (setOf("", "", "").contains(language.identifier())) {
            ABTestingProvider(
                listOf(2131231218, 2131231219, 2131231220, 2131231221),
                listOf(2131231226, 2131231227, 2131231228, 2131231229)
            )
        } else {
            ABTestingProvider(
                listOf(2131231222, 2131231223, 2131231224, 2131231225),
                listOf(2131231230, 2131231231, 2131231232, 2131231233)
            )
        }
    }
    // spacedBy(24.dp) puts 24dp between the two sections.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The first section is given imageSource.component1() and the second component2(), each
        // with its own label and title resources.
        ExampleSection(
            label = stringResource(2131952497),
            title = stringResource(2131952758),
            refer = imageSource.component1()
        )
        ExampleSection(
            label = stringResource(2131952496),
            title = stringResource(2131952757),
            refer = imageSource.component2()
        )
    }
}

/**
 * Scrollable column of example sections and an upload button, with a round close button laid over
 * the top-right corner.
 */
@Composable
public fun LoraSuggestionView(
    onUploadClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier
) {
    // rememberScrollState keeps the scroll position across recompositions.
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll is applied before padding, so the padding scrolls with the content. The
        // column has no bottom padding; the button's 16dp bottom padding supplies the end space.
        Column(
            modifier = Modifier.fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(start = 24.dp, top = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            LoraSuggestionExampleSections()
            // Padding precedes height, so the 48dp height applies inside the padding. The button
            // takes 24 + 48 + 16 = 88dp of layout. A 24dp corner radius on a 48dp height makes the
            // ends fully round.
            Button(
                onClick = onUploadClick,
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 24.dp, bottom = 16.dp)
                    .height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PicchiTheme.colors.backgroundBtnBlack
                ),
                content = {
                    Text(text = "Upload")
                }
            )
        }
        // Declared after the Column, so it is drawn above the scrolling content. clip precedes
        // background, so the gray fill is drawn as a 24dp circle inset 12dp from the top-right
        // corner.
        Box(
            modifier = Modifier.align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray)
                .debouncedClickableNoRipple(onClick = onCloseClick),
            contentAlignment = Alignment.Center
        ) {
            // contentAlignment Center places the icon glyph in the middle of the circle.
            IconFontRes(
                res = 2131952624,
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp
            )
        }
    }
}

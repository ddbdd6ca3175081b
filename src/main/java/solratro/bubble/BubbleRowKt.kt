/*
 * Draws a horizontally scrolling row of tappable bubbles, one per list entry, each showing that
 * entry's title. Each bubble's style depends on its isHighlighted flag: highlighted bubbles get a
 * fixed light fill and an animated multicolor border, and the rest take their fill and thin border
 * from PicchiTheme. A tap passes the tapped entry to onBubbleClick.
 */
package solratro.bubble

import agent.display.AgentBubbleDisplay
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.animatedGradientBorder
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.animation.SectionAnimationDefaults.dp12Padding
import app.animation.SectionAnimationDefaults.dp36

/**
 * Stateless: both content and highlighting come only from bubbleLists. The caller's modifier is
 * applied before fillMaxWidth and the fixed height.
 */
@Composable
fun BubbleRow(
    modifier: Modifier = Modifier,
    bubbleLists: List<AgentBubbleDisplay>,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
) {
    // The row is dp36 tall while bubbles are 32.dp, and LazyRow's default top alignment leaves the
    // spare height below them. Bubbles sit 8.dp apart, with dp12Padding of scrollable inset at
    // each end.
    LazyRow(
        modifier =
            modifier
                .fillMaxWidth()
                .height(dp36)
                .testTag("agent_editor_input_bubble_list"),
        contentPadding = PaddingValues(horizontal = dp12Padding, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Items are keyed by id, so ids must be unique; Compose throws on duplicate keys in a lazy
        // list.
        items(
            items = bubbleLists,
            key = { it.id },
        ) { bubble ->
            Box(
                modifier =
                    Modifier
                        .height(32.dp)
                        .then(
                            if (bubble.isHighlighted) {
                                // The 6.dp background shape matches the border's cornerRadius, so
                                // the fill and the animated outline line up.
                                Modifier
                                    .background(
                                        color = Color(0xFFF9FAFC),
                                        shape = RoundedCornerShape(6.dp),
                                    ).animatedGradientBorder(
                                        colors =
                                            listOf(
                                                Color(0xFFE3A0FF),
                                                Color(0xFFFFB082),
                                                Color(0xFF83F7FF),
                                                Color(0xFFE3A0FF),
                                            ),
                                        cornerRadius = 6.dp,
                                        borderWidth = 1.dp,
                                        effectRadius = 2.dp,
                                        effectAlpha = 0.4f,
                                        durationMillis = 4000,
                                    )
                            } else {
                                // This style uses the same 6.dp shape, so toggling isHighlighted
                                // changes only colors and border, not the bubble's outline.
                                Modifier
                                    .background(
                                        color = PicchiTheme.colors.backgroundPrimaryWhite,
                                        shape = RoundedCornerShape(6.dp),
                                    ).border(
                                        width = 0.5.dp,
                                        color = PicchiTheme.colors.borderPrimary,
                                        shape = RoundedCornerShape(6.dp),
                                    )
                            },
                        ).testTag("agent_editor_input_bubble_${bubble.id}")
                        .debouncedClickable({
                            // Passes the item captured for this slot rather than an index, so the
                            // callback receives the right entry even after the list reorders.
                            onBubbleClick(bubble)
                        }),
                contentAlignment = Alignment.Center,
            ) {
                // The 12.dp side padding makes each bubble's width equal its title's width plus
                // 24.dp. The text color is the same for both styles.
                Text(
                    text = bubble.title,
                    color = PicchiTheme.colors.contentQuaternary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
                )
            }
        }
    }
}

package com.renvozo.picchi.business.solratro.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Box
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/** The "free trial" pill under the editor's top bar while the member benefit runs as a trial. */
@Composable
fun MemberBenefitTrialBadge(modifier: Modifier) {
    Box(
        modifier = modifier
            .height(24.dp)
            .background(PicchiTheme.colors.backgroundBubble, RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp)
            .testTag("agent_editor_member_benefit_trial_badge"),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.trial_of_fc),
            modifier = Modifier.wrapContentHeight(),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

object SidebarButtonComposables {
    /**
     * Stored under a fixed key, so keep the number unchanged.
     */
    val sidebarDefaultLambda = composableLambdaInstance(-1522066040, false, NoSignInTextLambda())

    /**
     * Label for the sign-in button, at a fixed 14sp SemiBold in the theme's white button-content
     * color.
     */
    val sidebarSignInButtonLambda: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.app_sign_in),
            color = PicchiTheme.colors.contentBtnWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

}

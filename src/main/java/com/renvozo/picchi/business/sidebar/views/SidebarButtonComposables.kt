/*
 * Holds shared composable content for the sidebar header: a settings glyph drawn from the icon
 * font and the sign-in button label, both colored from PicchiTheme.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Each property is created once, when the object is first accessed, and every caller reuses it.
 */
object SidebarButtonComposables {
    /**
     * The settings icon of the guest header's IconButton (NoSignInTextLambda is its compiled form).
     */
    val sidebarDefaultLambda: @Composable () -> Unit = {
        IconFontRes(
            resId = R.string.icon_font_setting,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 24.sp,
        )
    }

    /**
     * The RowScope receiver lets this lambda serve as Row-scoped button content, shown as 14 sp
     * semibold text.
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

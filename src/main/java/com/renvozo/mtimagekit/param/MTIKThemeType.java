/*
 * Two theme choices: light has ordinal 0 and dark has ordinal 1.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKThemeType {
    MTIKThemeTypeLight,
    MTIKThemeTypeDark,
}

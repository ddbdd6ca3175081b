/*
 * Holds one shared translucent black: alpha 0x66 is 102 of 255, which is 40% opacity.
 */
package app.foundation.style

import androidx.compose.ui.graphics.Color

val shadowColor = Color(0x66000000)

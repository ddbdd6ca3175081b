/*
 * Describes an alert as immutable data: an optional title and subtitle, each with its own text and
 * alignment, an optional list of buttons, a button layout style, a background color and a
 * close-button flag. Each button entry carries its own colors, text style, optional border and
 * optional tap callback. The companion factory builds the two preset button looks from a
 * PicchiColors palette.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.foundation.style.PicchiColors

/**
 * 弹窗配置模型
 */
data class AlertInfo(
    val title: TitleInfo?,
    val subTitle: TitleInfo?,
    val btns: List<BtnInfo>?,
    val btnStyle: BtnStyle,
    val bgColor: Color,
    val showCloseBtn: Boolean
) {
    /**
     * 文本标题配置
     */
    data class TitleInfo(
        val text: String,
        val alignment: TextAlign
    )

    /**
     * 按钮配置
     */
    data class BtnInfo(
        val text: String,
        val textColor: Color,
        val textFont: TextStyle,
        val bgColor: Color,
        val borderColor: Color?,
        val tapBlock: (() -> Unit)?
    ) {
        /**
         * Both presets use the same 16sp SemiBold text style and differ only in which palette
         * colors they pick and whether a border color is set.
         */
        companion object BtnInfoFactory {
            /**
             * Filled preset: white content text on the black button background, with borderColor
             * left null so no border color is given; tapBlock is passed through as is and may be
             * null.
             */
            fun createFilled(
                text: String,
                colors: PicchiColors,
                tapBlock: (() -> Unit)?
            ): BtnInfo {
                return BtnInfo(
                    text = text,
                    textColor = colors.contentWhite,
                    textFont = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    bgColor = colors.backgroundBtnBlack,
                    borderColor = null,
                    tapBlock = tapBlock
                )
            }

            /**
             * Outlined preset: primary content text on the secondary gray background, with
             * borderPrimary set as the border color.
             */
            fun createOutlined(
                text: String,
                colors: PicchiColors,
                tapBlock: (() -> Unit)?
            ): BtnInfo {
                return BtnInfo(
                    text = text,
                    textColor = colors.contentPrimary,
                    textFont = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    bgColor = colors.backgroundSecondaryGray,
                    borderColor = colors.borderPrimary,
                    tapBlock = tapBlock
                )
            }
        }
    }

    /**
     * 按钮布局样式
     */
    enum class BtnStyle {
        HORIZONTAL,
        VERTICAL
    }
}

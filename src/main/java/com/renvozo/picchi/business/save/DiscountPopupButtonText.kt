/*
 * Shows the discount popup's button label from the popup data's buttonText as white, 16 sp,
 * semibold text; invoke is a RowScope extension, so it is called inside a Row.
 */
package com.renvozo.picchi.business.save

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData

class DiscountPopupButtonText(private val viewModel: SaveDiscountPopupData) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = viewModel.buttonText,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/*
 * Centres a progress view showing the session's saved fraction and percent while isLoading is
 * true, or a spinner otherwise.
 */
package com.renvozo.picchi.business.save

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class SaveLoadingDialogLambda(
    private val session: SessionTracker.Session,
    private val isLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (isLoading.value) {
                val progress = session.completed.toFloat() / session.total
                // Multiplying as Long avoids Int overflow before the division, and integer
                // division truncates: 2 of 3 gives 66 percent, while progress is about 0.667.
                val percent = (session.completed.toLong() * 100 / session.total).toInt()
                SaveProgressView(progress, percent)
            } else {
                SaveSpinnerView()
            }
        }
    }
}

/*
 * Holds the selected navigation button, which defaults to Home.
 */
package agent.display

import androidx.compose.runtime.Immutable
import com.renvozo.picchi.business.solratro.model.NavBtnType

@Immutable
data class NavUiState(
    val navType: NavBtnType = NavBtnType.Home,
)

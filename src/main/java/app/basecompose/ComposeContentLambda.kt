/*
 * Holds the slots chosen by BaseActivity.setBaseContent. When invoked in composition, it lays them
 * out in a full-size Material 3 Scaffold with a snackbar host and theme colours, then emits the
 * loading HUD after it. The page body goes through PaddingContentLambda, which receives the
 * scaffold's inner padding.
 */
package app.basecompose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.renvozo.picchi.foundation.components.LoadingHUDComposable
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import app.foundation.style.LocalPicchiColors

class ComposeContentLambda(
    private val topBar: @Composable () -> Unit,
    private val bottomBar: @Composable () -> Unit,
    private val floatingAction: @Composable () -> Unit,
    private val flags: FabPosition,
    private val content: @Composable (PaddingValues) -> Unit
) {

    @Composable
    operator fun invoke() {
        // remember keeps one snackbar state across recompositions, so queued snackbars survive
        // redraws.
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            modifier = Modifier.fillMaxSize().then(
                if (DebugEnvConfig.env != Env.PRODUCTION) {
                    // Outside PRODUCTION an empty semantics block is chained on; in PRODUCTION the
                    // full-size modifier is left alone.
                    Modifier.semantics { }
                } else {
                    Modifier
                }
            ),
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
            floatingActionButton = floatingAction,
            floatingActionButtonPosition = flags,
            containerColor = LocalPicchiColors.current.backgroundPrimaryGray,
            contentColor = LocalPicchiColors.current.contentPrimary,
            content = { innerPadding -> PaddingContentLambda(content)(innerPadding) }
        )
        // Emitted as a sibling after the Scaffold, so the HUD is not inside the scaffold's padded
        // content.
        LoadingHUDComposable()
    }
}

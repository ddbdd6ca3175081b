/*
 * Holds the debug UI fragments as reusable composable lambdas. Callers can pass them straight into
 * content slots, such as an IconButton's content, without writing a new lambda each time.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.onboarding.RunButtonLambda
import com.renvozo.picchi.business.onboarding.StopButtonLambda

internal object DebugComposables2 {
    /**
     * Each field is created once with the object, so the same lambda instance is handed to every
     * caller.
     */
    val debugComposable1 : @Composable () -> Unit = @Composable {
        LayerFlowPaddingContent()
    }

    val debugComposable2 : @Composable () -> Unit = @Composable {
        ApiResult2()
    }

    val debugComposable3 : @Composable () -> Unit = @Composable {
        OutlinedButtonEmptyTextLambda()
    }

    val debugComposable4 : @Composable () -> Unit = @Composable {
        ButtonEmptyTextLambda()
    }

    val debugComposable5 : @Composable () -> Unit = @Composable {
        StopButtonLambda()
    }

    val debugComposable6 : @Composable () -> Unit = @Composable {
        RunButtonLambda()
    }

    val debugComposable7 : @Composable () -> Unit = @Composable {
        // The label entries are wrapped in a Row, so their children are laid out horizontally
        // inside this lambda whatever slot receives it.
        Row {
            FailureDetailLabel()
        }
    }

    val debugComposable8 : @Composable () -> Unit = @Composable {
        Row {
            ViewFullImageLabel()
        }
    }

    val debugComposable9 : @Composable () -> Unit = @Composable {
        Row {
            DebugCloseButtonContent()
        }
    }

    val debugComposable10 : @Composable () -> Unit = @Composable {
        Row {
            SaveToAlbumButtonLabel()
        }
    }

}

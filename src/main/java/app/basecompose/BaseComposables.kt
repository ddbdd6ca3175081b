package app.basecompose

import androidx.compose.runtime.Composable

/**
 * Built once and shared by every activity: the empty default slots of the page scaffold.
 */
internal object BaseComposables {

    val topBarLambda: @Composable () -> Unit = {}

    val bottomBarLambda: @Composable () -> Unit = {}

    val fabLambda: @Composable () -> Unit = {}
}

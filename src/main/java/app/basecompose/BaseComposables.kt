package app.basecompose

import androidx.compose.foundation.gestures.u
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Built once and shared by every activity; each lambda keeps its own fixed key.
 */
internal object BaseComposables {

    val topBarLambda: ComposableLambda = composableLambdaInstance(-289804820, false, TopBarContent())

    val bottomBarLambda: ComposableLambda = composableLambdaInstance(1703906012, false, BottomBarContent())

    val fabLambda: ComposableLambda = composableLambdaInstance(1035086076, false, u(1))
}

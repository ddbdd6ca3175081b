/*
 * Holds the three shared composable lambdas. They are built once, on first access to the object,
 * with tracked set to false and with keys equal to their classes' trace keys.
 */
package app.ui.capsule

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object EffectCapsuleRowLambdas {

    @JvmField
    val itemLambdaA: ComposableLambda = composableLambdaInstance(1217843644, false, EffectCapsuleItemLambdaA())

    @JvmField
    val itemLambdaB: ComposableLambda = composableLambdaInstance(1533018326, false, EffectCapsuleItemLambdaB())

    @JvmField
    val chipLambdaC: ComposableLambda = composableLambdaInstance(567278476, false, CapsuleChipScaffoldLambda())
}

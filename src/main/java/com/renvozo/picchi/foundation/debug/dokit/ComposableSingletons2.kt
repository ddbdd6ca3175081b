/*
 * Builds a fixed set of composable lambdas once, as properties of a singleton object, so
 * composables elsewhere can pass the same lambda instance on every composition instead of
 * allocating a new one. Each property wraps a content object in composableLambdaInstance with its
 * own integer key and the tracked flag set to false. Nothing here renders: the lambdas only run
 * when some composable invokes them.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.material3.g0_2
import androidx.compose.material3.l0_2
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.O_2
import androidx.compose.ui.text.U_2
import androidx.compose.ui.text.W_2
import androidx.compose.ui.text.Y_2
import androidx.compose.ui.text.d0_2
import app.album.photogrid.DispatchFunction2
import app.album.photogrid.DispatchFunction3
import com.renvozo.picchi.business.solratro.views.canvas.ComposableSlotContent
import composables.IndexedComposableContent

/**
 * Properties are created when the object is first accessed and then shared for the life of the
 * process. All 23 keys are distinct, so every lambda gets its own group key.
 */
object ComposableSingletons2{
    /**
     * The first argument is the group key the runtime uses for this lambda's content. Changing it
     * changes the lambda's identity across compositions.
     */
    val lambda1 = composableLambdaInstance(-1477290290, false, O_2(1))
    val lambda2 = composableLambdaInstance(719349999, false, EmptyTextButtonLambda2())
    val lambda3 = composableLambdaInstance(1480285958, false, MoreButtonContent())
    val lambda4 = composableLambdaInstance(75227550, false, DispatchFunction2(1))
    val lambda5 = composableLambdaInstance(48258311, false, W_2(1))
    val lambda6 = composableLambdaInstance(-1823603418, false, PanelSlotContent())
    val lambda7 = composableLambdaInstance(1840263854, false, Y_2(1))
    val lambda8 = composableLambdaInstance(1541877362, false, ConfigDebugTextButtonContent())
    val lambda9 = composableLambdaInstance(-980835634, false, NoMatchPlaceholder())
    val lambda10 = composableLambdaInstance(-1136007611, false, SpacerItem())
    val lambda11 = composableLambdaInstance(1166786985, false, g0_2(1))
    val lambda12 = composableLambdaInstance(-621082837, false, ComposableSlotContent(1))
    val lambda13 = composableLambdaInstance(1638072688, false, d0_2(1))
    val lambda14 = composableLambdaInstance(1995945897, false, l0_2(1))
    val lambda15 = composableLambdaInstance(1611965626, false, CancelTextButtonContent())
    val lambda16 = composableLambdaInstance(-1699507121, false, IndexedComposableContent(2))
    val lambda17 = composableLambdaInstance(609019824, false, RestoreServerValueButtonText())
    val lambda18 = composableLambdaInstance(1627268929, false, SaveOverwriteButtonText())
    val lambda19 = composableLambdaInstance(911888441, false, DismissButtonText())
    val lambda20 = composableLambdaInstance(-814707550, false, EmptyTextButtonLambda1())
    val lambda21 = composableLambdaInstance(1195684193, false, DispatchFunction3(1))
    val lambda22 = composableLambdaInstance(-528924129, false, CancelButtonText())
    val lambda23 = composableLambdaInstance(242347898, false, U_2(2))
}

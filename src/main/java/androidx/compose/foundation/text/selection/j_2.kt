/*
 * Dispatches a one-argument callback by the kind fixed at construction. Kind 0 forwards the
 * captured values and the content draw scope to a top-level helper. Any other kind handles a
 * restore-brush mode tap. It toggles the options callback, and for a new mode it tracks analytics,
 * updates the view-model state and pushes the mode to the active render handler.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVM
import com.renvozo.picchi.foundation.util.AppLogger
import kotlinx.coroutines.flow.update
import restorebrush.RestoreBrushState
import tracking.EventTracker

class j_2(function: Function<*>, z: Boolean, o: Any?, o1: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val c: Function<*> = function
    @JvmField val b: Boolean = z
    @JvmField val d: Any? = o
    @JvmField val e: Any? = o1

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return androidx.compose.foundation.text.selection.e(
                c as Function0<Nothing>,
                b,
                d as ImageBitmap,
                e as ColorFilter?,
                o as ContentDrawScope
            )
            else -> {
                val onToggle = c as (Boolean) -> Any?
                val viewModel = d as RestoreBrushEditVM
                val uiState = e as State<RestoreBrushState>
                val mode = o as RestoreBrushBrushMode
                // Tapping the current mode flips the captured flag, e.g. b=true gives
                // onToggle(false). Tapping another mode always closes it with false first.
                if (mode == uiState.value.mode) {
                    onToggle.invoke(!b)
                } else {
                    onToggle.invoke(false)
                    val sessionUseCase = viewModel.sessionUseCase
                    val state = viewModel.state
                    // Switching to Recover requires it to be enabled in the current state
                    if (mode != RestoreBrushBrushMode.Recover || state.value.recoverEnabled) {
                        // This when must cover every RestoreBrushBrushMode constant, so a new
                        // constant needs its own event name here.
                        val event = when (mode) {
                            RestoreBrushBrushMode.Erase -> "RestoreBrushErase"
                            RestoreBrushBrushMode.Recover -> "RestoreBrushRecover"
                        }
                        val input = sessionUseCase.eventInput()
                        val func = EventTracker.funcName(event)
                        EventTracker.track("picchi_second_func_enter", func, input)
                        // update retries the copy until its compare-and-set succeeds, so a
                        // concurrent change to other fields is not lost.
                        state.update { it.copy(mode = mode) }
                        // When no render use case exists, the state still changes but no handler
                        // is updated and nothing is logged.
                        val renderUseCase = AldeDexSessionUseCase.renderUseCase
                        if (renderUseCase != null) {
                            // The mode is set before applyMode and only when the active handler is
                            // a RestoreBrushHandler.
                            val handler = renderUseCase.activeHandler as? RestoreBrushHandler
                            if (handler != null) {
                                handler.mode = mode
                                handler.applyMode()
                            }
                            // Logged whenever a render use case exists, even if no restore-brush
                            // handler was active.
                            AppLogger.instance.log("AldeDexRenderUseCase", "[setRestoreBrushMode] mode=$mode")
                        }
                    }
                }
                return Unit
            }
        }
    }
}

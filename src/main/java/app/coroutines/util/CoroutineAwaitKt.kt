/*
 * Starts block undispatched, with defer as receiver and coroutine as completion. It returns
 * COROUTINE_SUSPENDED when the block or d0 suspends, and otherwise returns the finished value or
 * throws the failure.
 */
package app.coroutines.util

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.t
import kotlinx.coroutines.x_2
import kotlinx.coroutines.y0_2

fun awaitDeferredResult(coroutine: t, resumed: Boolean, defer: t, block: suspend t.() -> Any?): Any? {
	val res = try {
		block.startCoroutineUninterceptedOrReturn(defer, coroutine)
	} catch (ex: DispatchException) {
		val cause = ex.cause
		coroutine.c0(x_2(cause, false))
		// The unwrapped cause is passed to c0 and also thrown to the caller.
		throw cause
	} catch (ex: Throwable) {
		x_2(ex, false)
	}
	// A suspended block finishes later through coroutine, so nothing more happens here.
	if (res === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val result = coroutine.d0(res)
	if (result === y0_2.b) {
		return COROUTINE_SUSPENDED
	}
	coroutine.x0()
	// If d0's result is an x_2, its cause is thrown unless the timeout case below applies.
	if (result is x_2) {
		val cause = result.a
		// A timeout raised by this coroutine itself yields the block's own outcome
		if (!resumed && cause is TimeoutCancellationException && cause.coroutine === coroutine) {
			if (res is x_2) throw res.a
			return res
		}
		throw result.a
	}
	return y0_2.a(result)
}

package app.coroutines.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.a_2
import kotlinx.coroutines.internal.g_2

/**
 * Never returns normally. The completion is resumed with the failure, and that same exception is
 * then rethrown.
 */
public fun resumeWithFailure(exception: Throwable, completion: Continuation<*>) {
    // Report the unwrapped failure to the completion, then rethrow it
    val exception2 = if (exception is DispatchException) exception.cause else exception
    completion.resumeWith(Result.failure(exception2))
    throw exception2
}

public fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: a_2<*>) =
    try {
        // The continuation is intercepted first and then started with Unit as its value.
        g_2.a(Result.success(Unit), intercepted())
    } catch (e: Throwable) {
        // A failure while starting goes to the fatal completion
        resumeWithFailure(e, fatalCompletion)
    }

public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) =
    try {
        // The coroutine is created unintercepted with the receiver and completion, then
        // intercepted before it is started.
        g_2.a(Result.success(Unit), createCoroutineUnintercepted(receiver, completion).intercepted())
    } catch (e: Throwable) {
        // A failure while starting goes to the completion
        resumeWithFailure(e, completion)
    }

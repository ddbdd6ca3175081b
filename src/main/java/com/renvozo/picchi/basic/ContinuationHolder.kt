/*
 * Holds a Continuation expecting a Boolean result as a plain object.
 */
package com.renvozo.picchi.basic

import kotlin.coroutines.Continuation

class ContinuationHolder(val continuation: Continuation<Boolean>)

/*
 * Transition callback that ignores its argument and always returns EnterTransition.None.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.EnterTransition

class NoEnterTransition : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = EnterTransition.None
}

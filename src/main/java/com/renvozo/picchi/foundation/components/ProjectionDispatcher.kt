package com.renvozo.picchi.foundation.components

import androidx.compose.ui.geometry.Offset

/**
 * Kind 0 reads the argument as an Offset; any other kind treats it as a string callback and calls
 * it with "project".
 */
class ProjectionDispatcher(val kind:Int): (Any?)->Unit{
    override fun invoke(p1: Any?) {
        when(kind){
            0->{
                val delta = p1 as Offset
            }
            else->{
                val emit = p1 as (String) -> Unit
                emit("project")
            }
        }
    }
}

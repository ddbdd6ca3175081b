/*
 * Starts loadImages on the IO dispatcher as a child of the given scope and returns without
 * waiting. loadImages checks the launched coroutine's own scope for cancellation.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun prepareLoadImage(scope: CoroutineScope, imagePathList: List<String>, context: Context) {
    scope.launch(Dispatchers.IO) {
        loadImages(this, imagePathList, context)
    }
}

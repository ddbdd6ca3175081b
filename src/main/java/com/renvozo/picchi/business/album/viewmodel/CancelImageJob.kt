/*
 * Passes an image key to cancel on Picchi.memoryHolder, from a suspending call.
 */
package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.Picchi

private suspend fun cancelImageJob(imageKey: String) {
    Picchi.memoryHolder.cancel(imageKey)
}

package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ContinuationCompletionListener
import dispatchers.AppDispatchers
import kotlinx.coroutines.launch

class DownloadMaterialDriverImpl {
    /**
     * Returns at once. The download runs on the IO dispatcher in Picchi.scope, and completion is
     * reported through the listener.
     */
    fun downloadMaterial(
        requests: List<*>,
        completion: ContinuationCompletionListener
    ) {
        Picchi.scope.launch(AppDispatchers.io) {
            downloadMaterialDriver(requests, completion)
        }
    }
}

/*
 * Fans out one upload's events to many listeners and remembers the response, so a listener added
 * after completion is answered at once.
 */
package app.upload2

class MultiUploadCallback : UploadCallback {

    private var response: UploadResponse? = null
    private val callbacks = ArrayList<UploadCallback>()

    override fun onComplete(uploadResponse: UploadResponse) {
        synchronized(this) {
            this@MultiUploadCallback.response = uploadResponse
            for (listener in callbacks) {
                listener.onComplete(uploadResponse)
            }
            // Clearing releases the listeners; later progress reaches no one.
            callbacks.clear()
        }
    }

    override fun onProgress(progress: Double) {
        synchronized(this) {
            for (l in callbacks) {
                l.onProgress(progress)
            }
        }
    }

    fun addListener(listener: UploadCallback) {
        synchronized(this) {
            // A null response means the upload has not completed yet.
            if (this.response == null) {
                callbacks.add(listener)
            } else {
                listener.onComplete(response!!)
            }
        }
    }
}

/*
 * Runnable that passes the owning callback's kit, key, callback and priority on to loadModel.
 */
package com.renvozo.mtaimodelsdk

class ModelLoadTask(val owner: ModelLoadCallback) : Runnable {
    override fun run() {
        MTAIModelKit.loadModel(owner.kit, owner.key, owner.callback, owner.priority)
    }
}

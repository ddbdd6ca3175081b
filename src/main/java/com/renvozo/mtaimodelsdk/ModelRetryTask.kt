/*
 * Runs loadModel with the owning retry callback's kit, key, callback and priority.
 */
package com.renvozo.mtaimodelsdk

class ModelRetryTask(val owner: ModelRetryCallback) : Runnable {
    override fun run() {
        MTAIModelKit.loadModel(owner.kit, owner.key, owner.callback, owner.priority)
    }
}

package com.renvozo.picchi.foundation.db

// Emits the table whose queries must be notified.
class LoraListChangeNotifier : ((String) -> Unit) -> Unit {
    /**
     * Passed to notifyQueries so queries listening on lora_list re-run.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("lora_list")
    }
}

/*
 * Lists the states an effect run can be in: pending, running, success, cancel, or an error
 * carrying a code and message. Each state's toString gives a short label such as "Running".
 */
package com.renvozo.picchi.foundation.debug.dokit

sealed interface TaskStatus {
    data object TaskStatusPending : TaskStatus {
        override fun toString(): String = "Pending"
    }

    data object TaskStatusRunning : TaskStatus {
        override fun toString(): String = "Running"
    }

    data object TaskStatusSuccess : TaskStatus {
        override fun toString(): String = "Success"
    }

    data object TaskStatusCancel : TaskStatus {
        override fun toString(): String = "Cancel"
    }

    data class TaskStatusError(val code: Int, val message: String) : TaskStatus {
        override fun toString(): String = "Error(code=$code, message=$message)"
    }
}

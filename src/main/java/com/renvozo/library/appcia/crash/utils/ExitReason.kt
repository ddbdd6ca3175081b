/*
 * Enumerates five exit reason categories, with OTHER catching the rest.
 */
package com.renvozo.library.appcia.crash.utils

enum class ExitReason {

    LOW_MEMORY,
    SIGNALED,
    USER_REQUESTED,
    USER_STOPPED,
    OTHER;

}

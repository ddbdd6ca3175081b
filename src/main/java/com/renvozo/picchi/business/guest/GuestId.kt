package com.renvozo.picchi.business.guest

import com.renvozo.picchi.foundation.config.GuestStateStore

/**
 * The stored guest's gnum (the id a guest's projects, conversations and messages are kept under);
 * null when no guest state is stored.
 */
fun readStoredGuestId(): String? = GuestStateStore.getGuestState()?.gnum

fun getGuestId(): String? = readStoredGuestId()

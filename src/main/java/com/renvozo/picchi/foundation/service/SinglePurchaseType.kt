/*
 * Enumerates one-time purchase kinds, of which LORA is the only one.
 */
package com.renvozo.picchi.foundation.service

enum class SinglePurchaseType {
    LORA
}

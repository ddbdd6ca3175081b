/*
 * Kinds of media an upload can carry, plus a catch-all custom kind.
 */
package com.renvozo.picchi.basic

enum class UploadMediaType {
    PHOTO,
    VIDEO,
    AUDIO,
    CUSTOM
}

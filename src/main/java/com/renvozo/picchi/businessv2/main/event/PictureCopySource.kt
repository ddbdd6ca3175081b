/*
 * Two picture copy sources, each paired with its label string value.
 */
package com.renvozo.picchi.businessv2.main.event

enum class PictureCopySource(val value: String) {
    EDIT("修图"),
    LORA("分身"),
}

package com.renvozo.picchi.basic

interface UrlInfo {
    val accessUrl: String?
    val mediaUrl: String?
    object NullUrlInfo : UrlInfo {
        override val accessUrl: String? = null
        override val mediaUrl: String? = null
    }
}

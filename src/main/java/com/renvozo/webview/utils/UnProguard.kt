package com.renvozo.webview.utils

/**
 * Marks a class whose fields a web page's JSON is read into or written from (Gson), so it is kept
 * under its own names; the protocol scripts take their request params only as such a class.
 */
interface UnProguard

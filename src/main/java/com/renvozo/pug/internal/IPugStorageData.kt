package com.renvozo.pug.internal

/**
 * Key-value storage of Pug's own state.
 */
interface IPugStorageData {
    fun <T> getData(key: String, defValue: T): T

    fun saveData(key: String, value: Any)
}

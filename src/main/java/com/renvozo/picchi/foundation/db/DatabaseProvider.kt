/*
 * AppDbFactory runs at most once for each provider, and every later read of database returns that
 * same instance.
 */
package com.renvozo.picchi.foundation.db

// 按目录懒加载数据库
class DatabaseProvider(val directory: String) {
    val database: AppDatabase by lazy { AppDbFactory(directory)() }
}

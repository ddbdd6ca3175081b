/*
 * Wraps the ResourceEntity constructor as a seven-argument function, passing every argument
 * unchanged and in the same order.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function7

// 行映射
class ResourceEntityFactory : Function7<String, Int, Int, Long, String, String, Boolean, ResourceEntity> {
    override operator fun invoke(id: String, p2: Int, p3: Int, p4: Long, url: String, relative_path: String, p7: Boolean): ResourceEntity =
        ResourceEntity(id, p2, p3, p4, url, relative_path, p7)
}

package com.renvozo.picchi.business.aldedex.usecase

import app.cash.sqldelight.db.SqlPreparedStatement

import app.aldedex.EditModel

/**
 * 匹配与 model 指向同一张图片的记录
 */
fun hasSameImageName(model: EditModel): (EditModel) -> Boolean = { it.imageName == model.imageName }

/**
 * 按位置依次绑定字符串参数
 */
fun bindStringParameters(values: Collection<String>): SqlPreparedStatement.() -> Unit = {
    values.forEachIndexed { index, value ->
        bindString(index, value)
    }
}

/*
 * Replaces the locally stored project data for the signed-in user, all inside one database.l
 * block: it inserts default tags, swaps the input box, project and photo tables for the given
 * lists, and clears the task table.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.Project2
import com.renvozo.picchi.foundation.db.Session

/**
 * @Description 在一个事务中刷新本地的项目数据，uid为空时不刷新并返回false
 */
suspend fun refreshLocalProject(
    photoList: List<Asset>,
    projectList: List<Project2>,
    sessionList: List<Session>
): Boolean {
    val uid = Picchi.providerHolder.userProvider.getUid()
    // A null or empty uid skips every table and yields false.
    return if (uid.isNullOrEmpty()) {
        ResultFactory.logAndReturn(PicchiLogger.instance, "ProjectListDao", "refreshLocalProject uid is null, refresh fail", false)
    } else {
        val database = Picchi.database.queryDatabase
        database.l {
            defaultTagQueries.insertDefaultTag()
            inputBoxQueries.run {
                removeAllInputBox()
                insertAllInputBox(sessionList)
            }
            projectListQueries.run {
                removeAllProject()
                insertAllProject(projectList)
            }
            // Tasks are only cleared, since no replacement list is passed in.
            taskListQueries.removeAllTask()
            photoListQueries.run {
                removeAllPhoto()
                insertAllPhoto(photoList)
            }
        }
    }
}

/*
 * Orders projects ascending by ProjectManagerCase.sortKey; compareValues places a null key before
 * any non-null key.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2
import kotlin.comparisons.compareValues

class ProjectComparator<T> : Comparator<ProjectV2> {

    override fun compare(o1: ProjectV2, o2: ProjectV2): Int {
        return compareValues(
            ProjectManagerCase.sortKey(o1),
            ProjectManagerCase.sortKey(o2)
        )
    }
}

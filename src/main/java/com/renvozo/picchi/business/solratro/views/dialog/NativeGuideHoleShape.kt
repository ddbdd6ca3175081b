/*
 * Lists two hole shapes, Capsule and Circle, with no data or behavior.
 */
package com.renvozo.picchi.business.solratro.views.dialog

enum class NativeGuideHoleShape {
    Capsule,
    Circle,
}

/*
 * Holds two delete-menu content instances, created once and shared.
 */
package com.renvozo.picchi.business.sidebar.views

object SidebarComposables {

    val firstContent = DeleteMenuTextLambda()

    val secondContent = DeleteMenuIconLambda()
}

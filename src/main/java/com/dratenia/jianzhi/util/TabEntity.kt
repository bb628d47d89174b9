/*
 * Holds one tab's title and its selected and unselected icon ids, the form the tab layout
 * library's CustomTabEntity reads.
 */
package com.dratenia.jianzhi.util

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}

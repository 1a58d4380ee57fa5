/*
 * Tab that supplies only a title; both icon getters return 0, so no icon resource is given.
 */
package app.aldetra.cn.model

import com.flyco.tablayout.listener.CustomTabEntity

/** 页签 */
class TabEntity(private val title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}

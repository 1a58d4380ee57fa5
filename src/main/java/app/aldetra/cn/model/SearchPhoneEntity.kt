/*
 * Search hit whose equality and hash use only mobile, so sets and distinct() drop duplicate
 * numbers.
 */
package app.aldetra.cn.model

/**
 * 搜索到的号码，号码相同即视为同一条
 */
class SearchPhoneEntity {
    var mobile: String = ""
    var name: String = ""
    var address: String = ""
    var distance = 0f

    override fun equals(other: Any?) = other is SearchPhoneEntity && other.mobile == mobile

    override fun hashCode() = mobile.hashCode()
}

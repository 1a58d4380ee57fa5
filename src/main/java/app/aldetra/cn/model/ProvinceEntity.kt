/*
 * Region tree node with name, adcode, a checked flag for lists, and nested children.
 */
package app.aldetra.cn.model

/**
 * 省/市/区
 */
class ProvinceEntity {
    var name: String = ""
    var adcode: String = ""
    var isChecked = false
    var _child: ArrayList<ProvinceEntity> = ArrayList()
}

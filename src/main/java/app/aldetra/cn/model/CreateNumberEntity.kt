/*
 * Holds the generated mobile numbers; the list is null when absent.
 */
package app.aldetra.cn.model

/** 生成的号码 */
class CreateNumberEntity {
    var mobile: ArrayList<String>? = null
}

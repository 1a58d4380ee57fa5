/*
 * Wraps one integer, the number of items that may be exported today.
 */
package app.aldetra.cn.model

/** 今日可导出数量 */
class ExportCountEntity {
    var number = 0
}

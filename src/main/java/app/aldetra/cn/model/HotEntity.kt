/*
 * One hot keyword, kept as a plain word string.
 */
package app.aldetra.cn.model

/** 热门关键词 */
class HotEntity {
    var word: String = ""
}

/*
 * One industry keyword, serializable so it can be passed in an Intent or Bundle.
 */
package app.aldetra.cn.model

import java.io.Serializable

/** 行业关键词 */
class JobEntity : Serializable {
    var word: String = ""
}

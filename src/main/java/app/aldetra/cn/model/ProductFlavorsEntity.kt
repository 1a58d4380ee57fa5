/*
 * Version update record; AppInfoUtil posts it only when version_code exceeds the installed code.
 */
package app.aldetra.cn.model

import java.io.Serializable

/**
 * 版本更新信息
 */
class ProductFlavorsEntity : Serializable {
    var apkurl: String = ""
    /** 更新内容，逗号分隔 */
    var intro: String = ""
    var version_code = 0
    var version_name: String = ""
}

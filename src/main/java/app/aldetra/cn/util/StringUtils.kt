/*
 * String helpers: null values become empty text between the prefix and suffix, and keep2Point
 * formats 3.14159 as 3.14.
 */
package app.aldetra.cn.util

import java.text.DecimalFormat

object StringUtils {
    fun insertFront(value: Any?, front: String): String = front + (value ?: "")

    fun insertFrontAndBack(value: Any?, front: String, back: String): String = front + (value ?: "") + back

    /** 保留两位小数 */
    fun keep2Point(d: Double): String = DecimalFormat("0.00").format(d)
}

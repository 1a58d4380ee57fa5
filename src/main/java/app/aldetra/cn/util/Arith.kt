/*
 * Does decimal arithmetic on doubles through BigDecimal built from their string forms, e.g.
 * add(0.1, 0.2) gives 0.3 instead of 0.30000000000000004; div rounds half up to scale places, so
 * div(1.0, 3.0, 2) is 0.33.
 */
package app.aldetra.cn.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确的浮点运算
 */
object Arith {
    fun add(a: Double, b: Double): Double = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()

    fun sub(a: Double, b: Double): Double = BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    fun mul(a: Double, b: Double): Double = BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).toDouble()

    /** scale 为保留的小数位数，四舍五入 */
    fun div(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()
}

/*
 * Formats a Unix time in seconds the way a chat list does: today, yesterday, a weekday within the
 * last week, and otherwise the full date, each with the time of day.
 */
package app.aldetra.cn.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 仿微信的时间显示
 */
object WechatTimeUtil {
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** time 为秒 */
    fun getNewChatTime(time: Long): String {
        val cal = Calendar.getInstance().apply { timeInMillis = time * 1000 }
        // Compares midnights rather than raw times and rounds to absorb 23- or 25-hour days. For
        // example, 23:50 yesterday seen at 00:10 today gives 1, shown as "昨天 23:50". Future times
        // give negative days and so the full date.
        val days = Math.round((dayStart(Calendar.getInstance()) - dayStart(cal)) / DateUtils.DAY_IN_MILLIS.toDouble())
        val hm = SimpleDateFormat("HH:mm", Locale.CHINA).format(cal.time)
        return when (days) {
            0L -> "今天 $hm"
            1L -> "昨天 $hm"
            in 2L..6L -> "${WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]} $hm"
            else -> SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(cal.time)
        }
    }

    private fun dayStart(c: Calendar): Long {
        val d = c.clone() as Calendar
        d.set(Calendar.HOUR_OF_DAY, 0)
        d.set(Calendar.MINUTE, 0)
        d.set(Calendar.SECOND, 0)
        d.set(Calendar.MILLISECOND, 0)
        return d.timeInMillis
    }
}

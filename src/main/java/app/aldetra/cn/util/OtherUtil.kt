/*
 * Small view helpers: the trimmed text of a TextView or EditText, its trimmed length, and copying
 * plain text to the clipboard, which does nothing for a null context.
 */
package app.aldetra.cn.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView

object OtherUtil {
    /** 控件中去掉首尾空格的文字 */
    fun getContent(tv: TextView): String = tv.text.toString().trim()

    fun getContentLength(et: EditText): Int = getContent(et).length

    /** 复制到剪贴板 */
    fun copy(ctx: Context?, text: String) {
        (ctx?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}

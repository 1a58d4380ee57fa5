/*
 * Shows a short toast with the given text on the given context.
 */
package app.aldetra.cn.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showShort(ctx: Context, msg: String) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Suspend lambda that closes a given QMUI tip dialog once a fixed wait has passed.
 */
package app.aldetra.cn.base

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Dismisses the tip dialog after 1.5 seconds.
internal class BaseActivityShowQQTipDialogClosure(
    private val dialog: QMUITipDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends rather than blocks, and cancelling the coroutine during the wait skips
        // the dismiss.
        delay(1500L)
        dialog.dismiss()
    }
}

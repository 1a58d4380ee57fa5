/*
 * Keeps at most one shared progress dialog: showing a new one dismisses the old, and a null or
 * finishing activity gets none.
 */
package app.aldetra.cn.widget

import android.app.Activity
import android.app.ProgressDialog

/**
 * 网络请求时的等待框
 */
object ProgressUtils {
    private var mDialog: ProgressDialog? = null

    fun showProgressDialog(msg: String, activity: Activity?, cancelable: Boolean) {
        if (activity == null || activity.isFinishing) return
        cancleProgressDialog()
        mDialog = ProgressDialog(activity).apply {
            setMessage(msg)
            setCancelable(cancelable)
            show()
        }
    }

    fun cancleProgressDialog() {
        mDialog?.let { if (it.isShowing) it.dismiss() }
        mDialog = null
    }
}

/*
 * Once contact permissions are granted, copies each entry of the activity's mList into a
 * ContactEntity and writes them all to the device contacts in one batch. A wait dialog is shown
 * first. The batch runs on a GlobalScope coroutine. On success the dialog is dismissed on the UI
 * thread with a message. If storage is full, the SQLiteFullException path closes the dialog and
 * shows a toast instead.
 */
package app.aldetra.cn.ui.activity

import android.database.sqlite.SQLiteFullException
import app.aldetra.cn.model.ContactEntity
import app.aldetra.cn.util.ContactUtil
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchResultActivityOnClickClosure(val activity: SearchResultActivity) : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: MutableList<String>) {
        activity.showQQWaitDialog("添加中")
        // The list is built here, at grant time, so the coroutine works on this copy rather than
        // reading mList later.
        val sContactList: ArrayList<ContactEntity> = ArrayList()
        activity.mList.forEach {
            val entity = ContactEntity(it.mobile, it.name)
            sContactList.add(entity)
        }
        GlobalScope.launch {
            try {
                ContactUtil.batchAddContact(activity, sContactList)
                // GlobalScope.launch runs off the main thread, so the success dismissal is posted
                // back with runOnUiThread.
                activity.runOnUiThread {
                    activity.dismissQQDialog("添加成功")
                }
            } catch (e: SQLiteFullException) {
                activity.dismissQQDialog()
                activity.showToast("手机存储空间已满，无法执行操作！")
            }
        }
    }

    /**
     * Both the forever-denied and the plainly denied case get the same toast, and nothing is
     * added.
     */
    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
        activity.showToast("缺少通讯录的读写权限")
    }

}

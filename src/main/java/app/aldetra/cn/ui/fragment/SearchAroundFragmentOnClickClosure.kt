/*
 * Handles the result of a permission request for the contacts. When permission is granted, it
 * turns the fragment's search results into contact entries and writes them in a background
 * coroutine, then shows a success dialog on the UI thread. When permission is denied, it only
 * shows a toast.
 */
package app.aldetra.cn.ui.fragment

import android.database.sqlite.SQLiteFullException

import app.aldetra.cn.model.ContactEntity
import app.aldetra.cn.model.SearchPhoneEntity
import app.aldetra.cn.util.ContactUtil

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.utils.HttpUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchAroundFragmentOnClickClosure(private val fragment: SearchAroundFragment) : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: List<String>) {
        // The list is built before the coroutine starts, so the background write uses this copy
        // rather than reading the fragment's list.
        val contactList = ArrayList<ContactEntity>()
        for (i in fragment.mList.indices) {
            // Every item in mList must be a SearchPhoneEntity, or the cast throws.
            val contactEntity = ContactEntity((fragment.mList[i] as SearchPhoneEntity).mobile, (fragment.mList[i] as SearchPhoneEntity).name)
            contactList.add(contactEntity)
        }
        GlobalScope.launch {
            try {
                ContactUtil.batchAddContact(fragment.context, contactList)
                // The coroutine runs off the main thread, so the dialog is posted back to the UI
                // thread.
                HttpUtils.runOnUiThread { fragment.showTipDialog("添加成功") }
            } catch (ex: SQLiteFullException) {
                ToastUtils.showShort("手机存储空间已满，无法执行操作！")
            }
        }
    }

    /**
     * Permanent and one-time denials get the same toast.
     */
    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
        ToastUtils.showShort("缺少通讯录的读写权限!")
    }

}

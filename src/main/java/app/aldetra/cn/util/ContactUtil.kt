/*
 * Inserts contacts into the system address book in batches and tags every raw contact with a
 * marker in SYNC4, so batchDelContact can delete those rows with one query.
 */
package app.aldetra.cn.util

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import app.aldetra.cn.model.ContactEntity

/**
 * 批量添加/删除通讯录，本应用添加的联系人以 SYNC4 标记
 */
object ContactUtil {
    private const val MARK = "app.aldetra.cn"

    fun batchAddContact(ctx: Context?, list: ArrayList<ContactEntity>) {
        val resolver = ctx?.contentResolver ?: return
        val ops = ArrayList<ContentProviderOperation>()
        list.forEach {
            // index is the position the raw-contact insert will take in ops; the two data rows use
            // it as a back reference for RAW_CONTACT_ID.
            val index = ops.size
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.SYNC4, MARK).build())
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, index)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, it.name).build())
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, index)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, it.mobile)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build())
            // Each contact adds 3 operations, so a flush happens after every 100 contacts.
            // Flushing only after a full triple keeps each back reference inside its own batch,
            // and clearing resets index to 0.
            if (ops.size >= 300) {
                resolver.applyBatch(ContactsContract.AUTHORITY, ops)
                ops.clear()
            }
        }
        // Sends the remainder, e.g. 250 contacts give batches of 300, 300 and 150 operations.
        if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /** 删除本应用添加的联系人 */
    fun batchDelContact(ctx: Context?) {
        ctx?.contentResolver?.delete(RawContacts.CONTENT_URI, "${RawContacts.SYNC4}=?", arrayOf(MARK))
    }
}

/*
 * Covers the local-numbers tab (LocalTouristFragment, opened as tab 2), from the city and count
 * choice through generation, clipboard copy under a daily export quota, import into contacts, and
 * clearing them. Contact writes go to Book, a provider registered for the contacts authority that
 * keeps each inserted ContentValues in rows and empties them on delete, so the test can read back
 * what the app wrote. The second test covers the login redirect and the VIP gates for a member
 * without VIP.
 */
package app.aldetra.cn

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import app.aldetra.cn.ui.activity.LoginActivity
import app.aldetra.cn.ui.fragment.LocalTouristFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.util.Vector

class LocalNumbersTest : AppTest() {
    /**
     * Vector is synchronized, so rows can be filled by whatever thread does the import while
     * waitUntil polls its size.
     */
    val rows = Vector<ContentValues>()

    /** 手机通讯录：记下写入的行，删除时清空 */
    inner class Book : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(u: Uri): String? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = rows.size.also { rows.clear() }
        // Each insert answers with the row count before the add as its id, so the ids run 0, 1, 2
        // and on.
        override fun insert(u: Uri, v: ContentValues?): Uri = ContentUris.withAppendedId(u, rows.size + 0L).also { rows.add(v!!) }
    }

    lateinit var f: LocalTouristFragment

    fun open() {
        f = tab(2, "同城客源") as LocalTouristFragment
    }

    /**
     * Clicks the given item indexes in turn on the latest alert dialog; pick(0, 0) yields "广东省
     * 深圳市" in the check below.
     */
    fun pick(vararg i: Int) = i.forEach { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(it) }
    /**
     * Splits the first clipboard item on commas, the form the copy button is expected to write.
     */
    fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.split(",")

    /** 选城市、数量、优质号码 → 生成；按导出额度复制；导入并清空通讯录 */
    @Test
    fun generateCopyAddAndClean() {
        val id = vip()
        open()
        tap(R.id.mCreateNumberTv)
        assertTrue(dialog().contains("请选择目标城市"))
        tap(R.id.mLocalTouristTargetCityTv)
        settle()
        pick(0, 0)
        assertEquals("广东省 深圳市", text(R.id.mLocalTouristTargetCityTv))
        tap(R.id.mLocalTouristCountTv)
        pick(1)
        tap(R.id.mLocalTouristLevel2Rb)
        tap(R.id.mCreateNumberTv)
        settle()
        assertEquals("已生成200个", text(R.id.mCreateCountTv))
        assertEquals(200, f.mList.toSet().size)
        assertTrue(f.mList.all { it.matches(Regex("1860755\\d{4}")) })
        tap(R.id.mLocalTourist1Tv)
        settle()
        assertEquals("成功复制到粘贴板", toast())
        assertEquals(f.mList, clip())
        // Recording an export of 9750 on the server, after the 200 already copied, leaves room for
        // 50 more under the 10000-a-day limit named in the toast: the next copy holds only the
        // first 50 numbers, and the one after is refused.
        post("mobile", "way" to "export", "member_id" to id, "number" to "9750")
        tap(R.id.mLocalTourist1Tv)
        settle()
        assertEquals(f.mList.take(50), clip())
        tap(R.id.mLocalTourist1Tv)
        settle()
        assertEquals("[个人版Vip] 每天限制导出1W条数据", toast())
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Book())
        tap(R.id.mLocalTourist2Tv)
        // Each number is expected to add three rows, so 200 numbers give 600; the phone rows among
        // them must carry the numbers in list order.
        waitUntil { rows.size == 600 }
        assertEquals(f.mList, rows.filter { it.getAsString("mimetype") == Phone.CONTENT_ITEM_TYPE }.map { it.getAsString(Phone.NUMBER) })
        tap(R.id.mCleanContactStv)
        assertTrue(dialog().contains("确定清空通讯录中导入的号码吗？"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mSureTv).performClick()
        waitUntil { dialog().contains("删除记录成功") }
        assertTrue(rows.isEmpty())
    }

    /** 未登录去登录；非会员：数量、生成给 VIP 弹窗，优质号码不生效；没生成不能复制 */
    @Test
    fun nonVipHeldBack() {
        open()
        tap(R.id.mCreateNumberTv)
        assertEquals(LoginActivity::class.java.name, f.activity.next())
        login()
        tap(R.id.mLocalTourist1Tv)
        assertTrue(dialog().contains("您还没有生成手机号"))
        tap(R.id.mLocalTouristCountTv)
        tap(R.id.mCreateNumberTv)
        // The count tap and the generate tap each raise their own VIP dialog, so two shown dialogs
        // carry the message.
        assertEquals(2, ShadowDialog.getShownDialogs().count { dialog(it.window!!.decorView).contains("本功能为VIP功能！") })
        tap(R.id.mLocalTouristLevel2Rb)
        // The level radio has no effect for a member without VIP, so the classify value stays "0".
        assertEquals("0", f.mClassify)
    }
}

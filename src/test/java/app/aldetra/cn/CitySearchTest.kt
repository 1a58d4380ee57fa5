/*
 * End-to-end tests of the keyword search on the first home tab. Each test picks a region through
 * three chained list dialogs, enters or taps a keyword, and opens the result page from the intent
 * the fragment started. It then checks results, uploads, dialing, VIP tabs, pause and resume,
 * purchased provinces, the daily export quota and writing contacts. search() can run code before
 * the server answers, which the pause, offline and leave-page tests rely on.
 */
package app.aldetra.cn

import android.content.Intent
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.aldetra.cn.constant.Constant
import app.aldetra.cn.ui.activity.LoginActivity
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.activity.SearchResultActivity
import app.aldetra.cn.ui.fragment.SuperTuristFirstFragment
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import server.Poi
import server.ReplacementServer
import java.io.File

class CitySearchTest : AppTest() {
    lateinit var f: SuperTuristFirstFragment
    lateinit var c: ActivityController<SearchResultActivity>
    /**
     * Re-read on each access, so a always follows whichever result page the latest search()
     * opened.
     */
    val a: SearchResultActivity get() = c.get()

    fun et() = v.findViewById<EditText>(R.id.mKeyWordEt)
    fun go() = a.findViewById<TextView>(R.id.mSearchTv)
    fun nums() = a.mList.map { it.mobile }

    /** 等到搜索结束 */
    fun done() {
        // Waits until the search button reads "搜索完成", then settles so the last responses are
        // handled.
        waitUntil { go().text == "搜索完成" }
        settle()
    }

    fun open() {
        f = tab(0, "超级客源") as SuperTuristFirstFragment
    }

    /** 城市选择的三级列表依次点第 i 项 */
    fun pick(vararg i: Int) {
        tap(R.id.mPrivinceTv)
        settle()
        // Each index clicks an item in the newest alert dialog, which is the next level down.
        // pick(0, 0, 0) gives "广东省  深圳市  福田区" and pick(1, 0, 0) gives "北京市  北京市  朝阳区".
        i.forEach { ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, it, 0) }
    }

    /** 选 广东省/深圳市/福田区，填关键词（null：点第一个热门词），点搜索，打开结果页，在服务器答复前做 first */
    fun search(kw: String?, first: () -> Unit = {}) {
        open()
        pick(0, 0, 0)
        // null taps the first hot keyword, which the first test expects to be "装修公司".
        if (kw == null) v.findViewById<ViewGroup>(R.id.mFl).getChildAt(0).performClick() else et().setText(kw)
        tap(R.id.mSearchTv)
        // The result page is built and first is run while this thread holds the ReplacementServer
        // monitor. Server code that locks the same object waits until first has run, because its
        // classes are shared with the app (see AppRunner).
        synchronized(ReplacementServer) {
            c = Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(f.activity).nextStartedActivity).setup()
            first()
        }
    }

    @Test
    fun searchListsMobilesUploadsAndDials() {
        val id = login()
        search(null)
        assertEquals("广东省  深圳市  福田区", text(R.id.mPrivinceTv))
        assertEquals("装修公司", et().text.toString())
        done()
        assertEquals(listOf("13800131004", "13800131008", "13800131012", "13800131016", "15907552002", "15907552006",
            "15907552010", "15907552014"), nums().sorted())
        assertEquals("8", a.text(R.id.mTotalCountTv))
        assertTrue(ReplacementServer.uploaded(id).joinToString().let { s -> nums().all { s.contains(it) } })
        a.findViewById<RecyclerView>(R.id.mResultRv).tap(0)
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + nums()[0], dial.dataString)
        // Tapping the first filter tab, on either the fragment or the result page, is refused for
        // non-members and leaves all 8 results.
        for (tl in listOf<View>(v.findViewById(R.id.mResultLayout), a.findViewById(R.id.mTl))) {
            (tl as ViewGroup).getChildAt(0).performClick()
            assertEquals("非会员用户只能搜索手机号", toast())
            assertEquals(8, a.mList.size)
        }
    }

    @Test
    fun refusalsAndBoughtProvinces() {
        open()
        tap(R.id.mSearchTv)
        assertEquals(LoginActivity::class.java.name, f.activity.next())
        // Member 1 buys price 1 for five adcodes. The default region and Guangdong fall outside
        // them and Beijing falls inside; the adcode sent is that of the picked district.
        buy("1", "adcode" to "110000,310000,330000,510000,420000")
        login()
        tap(R.id.mSearchTv)
        assertEquals("请填写要搜索的关键词", toast())
        et().setText("餐厅")
        tap(R.id.mSearchTv)
        assertTrue(dialog().contains("[ 江苏省 ]不在您购买的权益范围内"))
        pick(0, 0, 0)
        assertTrue(dialog().contains("[ 广东省 ]不在您购买的权益范围内"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogEnsurePositiveTv).performClick()
        assertEquals(OpenVipNewActivity::class.java.name, f.activity.next())
        pick(1, 0, 0)
        assertEquals("北京市  北京市  朝阳区", text(R.id.mPrivinceTv))
        tap(R.id.mSearchTv)
        assertEquals("110105", shadowOf(f.activity).nextStartedActivity.getStringExtra("adcode"))
    }

    @Test
    fun vipTabsFilterAndPauseContinue() {
        vip()
        search("装修公司")
        done()
        val tl = a.findViewById<ViewGroup>(R.id.mTl)
        // Each triple is the tab, the expected total and the count of 11-digit mobiles starting
        // with 1: tab 0 shows 16 with 8 mobiles, tab 2 shows 8 with none, and tab 1 shows 8 with
        // 8.
        for ((t, n, m) in listOf(Triple(0, 16, 8), Triple(2, 8, 0), Triple(1, 8, 8))) {
            tl.getChildAt(t).performClick()
            assertEquals("$n", a.text(R.id.mTotalCountTv))
            assertEquals(m, nums().count { it.matches(Regex("1\\d{10}")) })
        }
        // Pauses before the server answers. Once 9 items are gathered the button offers "继续" while
        // the list is still empty; resuming finishes the search.
        search("装修公司") { go().performClick() }
        waitUntil { a.mTemporaryList.size == 9 }
        settle()
        assertEquals("继续", go().text)
        assertEquals(0, a.mList.size)
        go().performClick()
        assertEquals("暂停", go().text)
        done()
        assertTrue(a.mList.size > 0)
    }

    @Test
    fun over900IsSplitNotPagedNonVipGetsTenDistinct() {
        val id = login()
        // Numbers repeat in pairs: Poi 5 gets "139" plus 5 / 2 = 2 padded to 8 digits, giving
        // "13900000002", the same as Poi 4. Only 870 of the 900 go in first.
        val p = (0 until 900).map { Poi("批发$it", "", "139%08d".format(it / 2), 22.513, 114.08, "440304") }
        ReplacementServer.addPois(p.take(870))
        search("批发")
        done()
        // A non-member sees just 10 distinct numbers, in order, and one upload is recorded. With
        // all 900 on the server, the same search ends empty.
        assertEquals((0..9).map { "1390000000$it" }, nums())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mOpenVipIv).visibility)
        assertEquals(1, ReplacementServer.uploaded(id).size)
        ReplacementServer.addPois(p.drop(870))
        search("批发")
        done()
        assertEquals(0, a.mList.size)
    }

    /** 搜不通时搜索结束；离开结果页后不再搜索、上传 */
    @Test
    fun searchEndsOnFailureOrLeaving() {
        val id = login()
        search("装修公司") { offline() }
        done()
        assertEquals(0, a.mList.size)
        online()
        // Destroys the result page inside first. Points still arrive, but nothing is uploaded.
        search("装修公司") { c.pause().stop().destroy() }
        waitUntil { a.mPointList.isNotEmpty() }
        settle()
        assertTrue(ReplacementServer.uploaded(id).isEmpty())
    }

    @Test
    fun exportUpToQuotaThenDailyLimit() {
        val id = login()
        search("装修公司") { a.click(R.id.mExportTv) }
        assertEquals("没有要导出的数据", toast())
        done()
        // Records 9995 earlier exports for today, so only 5 more fit the daily quota. The sheet
        // has 6 rows, the last holding mList[4]'s name, address and mobile, and a second export
        // hits the limit toast.
        post("mobile", "way" to "export", "member_id" to id, "number" to "9995")
        a.click(R.id.mExportTv)
        settle()
        val s = Workbook.getWorkbook(File(Constant.EXCEL_PATH + "广东省>深圳市>福田区>装修公司.xls")).getSheet(0)
        assertEquals(6, s.rows)
        val e = a.mList[4]
        assertEquals(listOf(e.name, e.address, e.mobile), s.getRow(5).map { it.contents })
        assertNotNull(a.supportFragmentManager.findFragmentByTag("share"))
        a.click(R.id.mExportTv)
        settle()
        assertEquals("[个人版Vip] 每天限制导出1W条数据", toast())
    }

    @Test
    fun addToContactsOrPermissionToast() {
        login()
        search("装修公司") { a.click(R.id.mAddIntoMobileTv) }
        assertTrue(dialog().contains("您还没有生成手机号"))
        done()
        a.click(R.id.mAddIntoMobileTv)
        // Contacts are written in the background, so the test polls the contacts provider until 24
        // operations are recorded. It then checks that each result's name and mobile appear as
        // data1 values.
        waitUntil { ops() == 24 }
        val o = shadowOf(RuntimeEnvironment.getApplication().contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY)
        assertTrue(a.mList.all { e -> o.any { "data1=${e.name}" in "$it" } && o.any { "data1=${e.mobile}" in "$it" } })
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_CONTACTS")
        a.click(R.id.mAddIntoMobileTv)
        settle()
        assertEquals("缺少通讯录的读写权限", toast())
    }
}

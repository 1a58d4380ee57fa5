/*
 * Tests the nearby-search tab (SearchAroundFragment, tab 1), whose location comes from the system
 * property "amap.location", set before the tab opens and cleared after each test. The tests search
 * a keyword, check that results stay inside the chosen radius in distance order, filter them by
 * the tab strip, page through them, stop or leave mid-search, export to an .xls file, and import
 * into contacts. They also check what a member gets without VIP or without a location.
 */
package app.aldetra.cn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.aldetra.cn.constant.Constant
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.fragment.SearchAroundFragment
import jxl.Workbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Poi
import server.ReplacementServer
import java.io.File

class NearbyTest : AppTest() {
    lateinit var f: SearchAroundFragment

    /**
     * The last field is the place shown in mLocationTv, and the province, city and district fields
     * name the export file.
     */
    val LOC = "22.525,114.043,广东省,深圳市,福田区,440304,车公庙"

    /**
     * Passing null leaves the property unset, so the first location attempt fails.
     */
    fun open(loc: String? = LOC) {
        loc?.let { System.setProperty("amap.location", it) }
        f = tab(1, "搜索周边") as SearchAroundFragment
    }

    fun nums() = f.mList.map { it.mobile }

    fun search() {
        v.findViewById<EditText>(R.id.mKeywordEt).setText("装修公司")
        tap(R.id.mCreateNumberTv)
        settle()
    }

    @After
    fun clear() {
        System.clearProperty("amap.location")
    }

    /** 定位 → 方圆 3km 的方块 → 只留圆内的手机号，按距离排；页签过滤；换 5km 重搜 */
    @Test
    fun searchKeepsRadiusSortsAndResearches() {
        val id = vip()
        open()
        assertEquals("车公庙", text(R.id.mLocationTv))
        tap(R.id.mCreateNumberTv)
        assertEquals("请输入搜索的行业关键词", toast())
        search()
        assertEquals("搜索", text(R.id.mCreateNumberTv))
        // These are the seven mobile numbers within 3000 m, nearest first; landlines from the same
        // search appear only under other tabs.
        assertEquals(listOf("15907552002", "15907552006", "13800131008", "13800131012", "13800131004", "13800131016", "15907552014"), nums())
        assertTrue(f.mList.all { it.distance <= 3000 })
        assertEquals("7", text(R.id.mTotalCountTv))
        assertTrue(ReplacementServer.uploaded(id).isNotEmpty())
        val tl = v.findViewById<ViewGroup>(R.id.mTl)
        tl.getChildAt(0).performClick()
        // Tab 0 shows all 14 results, and tab 2 the 7 landlines starting with 0755.
        assertEquals(14, nums().size)
        tl.getChildAt(2).performClick()
        assertEquals(7, nums().count { it.startsWith("0755") })
        // Tapping 5 km restarts the search at once, so the button shows the stop label until the
        // results settle; tab 2 stays selected, so the last entry is a landline.
        tap(R.id.m5KmTv)
        assertEquals("停止搜索", text(R.id.mCreateNumberTv))
        settle()
        assertEquals("0755-66660010", nums().last())
        assertEquals("8", text(R.id.mTotalCountTv))
    }

    /** 停止搜索；导出按额度写 .xls 并分享；导入通讯录 */
    @Test
    fun stopExportAndContacts() {
        vip()
        open()
        v.findViewById<EditText>(R.id.mKeywordEt).setText("装修公司")
        tap(R.id.mCreateNumberTv)
        // The second tap stops the search just begun, which leaves no results.
        tap(R.id.mCreateNumberTv)
        settle()
        assertEquals(0, nums().size)
        search()
        tap(R.id.mExportTv)
        settle()
        val xls = File(Constant.EXCEL_PATH + "广东省>深圳市>福田区>装修公司.xls")
        // The sheet has eight rows: one more than the seven results.
        assertEquals(8, Workbook.getWorkbook(xls).getSheet(0).rows)
        assertNotNull(f.fragmentManager.findFragmentByTag("share"))
        tap(R.id.mAddIntoMobileTv)
        // Seven results at three contact operations each give 21.
        waitUntil { ops() == 21 }
        settle()
        assertTrue(dialog().contains("添加成功"))
    }

    /** 停止或离开页签后搜索真的停下；再搜从第一页起，和一次搜完的一样 */
    @Test
    fun stopOrLeaveMidPagingThenSearchAgain() {
        val id = vip()
        // Forty extra places at one spot give enough results to need several pages.
        ReplacementServer.addPois((0 until 40).map { Poi("装修公司$it", "", "1370000%04d".format(it), 22.5115, 114.0295, "440304") })
        open()
        search()
        val all = nums()
        tap(R.id.mCreateNumberTv)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-looper tasks one at a time and stops as soon as the first page is in, so the
        // stop tap below lands mid-paging.
        while (f.mList.isEmpty()) if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        tap(R.id.mCreateNumberTv)
        settle()
        search()
        assertEquals(all, nums())
        val n = ReplacementServer.uploaded(id).size
        // Holding ReplacementServer's monitor keeps any server work that locks on it from
        // finishing until the tab has been left.
        synchronized(ReplacementServer) {
            tap(R.id.mCreateNumberTv)
            looper.idle()
            home.get().findViewById<ViewGroup>(R.id.mHomeBottomNtb).getChildAt(0).performClick()
        }
        settle()
        // An unchanged upload count and an empty list show that the search really ended.
        assertEquals(n to 0, ReplacementServer.uploaded(id).size to nums().size)
    }

    /** 首次定位没成功，搜索时的定位照样开始搜索；搜不通时搜索结束 */
    @Test
    fun lateLocationStartsSearchFailureEndsIt() {
        vip()
        open(null)
        System.setProperty("amap.location", LOC)
        search()
        assertEquals("搜索" to 7, text(R.id.mCreateNumberTv) to nums().size)
        offline()
        search()
        assertEquals("搜索" to 0, text(R.id.mCreateNumberTv) to nums().size)
    }

    /** 定位失败；非会员只得 VIP 弹窗，页签只留手机号；无数据不导出、不导入 */
    @Test
    fun refusals() {
        login()
        open(null)
        assertTrue(toast()!!.endsWith("错误码: 12"))
        search()
        assertTrue(dialog().contains("本功能为VIP功能！"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogEnsurePositiveTv).performClick()
        assertEquals(OpenVipNewActivity::class.java.name, shadowOf(f.activity).nextStartedActivity.component!!.className)
        v.findViewById<ViewGroup>(R.id.mTl).getChildAt(0).performClick()
        assertEquals("非会员用户只能搜索手机号", toast())
        tap(R.id.mExportTv)
        assertEquals("没有要导出的数据", toast())
        tap(R.id.mAddIntoMobileTv)
        assertEquals("添加到通讯录的数据不能为空", toast())
    }
}

package app.aldetra.cn

import android.widget.TextView
import app.aldetra.cn.ui.activity.MessageActivity
import app.aldetra.cn.ui.activity.MessageDetailsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Covers the message list, marking a message read, and swipe-to-delete.
 */
class MessageTest : AppTest() {

    @Test
    fun openMarksReadAndSwipeDeletes() {
        login()
        tab(3, "我的")
        assertEquals("3", text(R.id.mUnReadCountTv))
        tap(R.id.mMessageIv)
        val act = Robolectric.buildActivity(MessageActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        settle()
        val rv = act.findViewById<SwipeMenuRecyclerView>(R.id.mMessageRv)
        val srl = act.findViewById<SmartRefreshLayout>(R.id.mMessageSrl)
        assertEquals(3, rv.rows())
        // All three messages fit on one page, so load-more only shows the no-more footer.
        srl.autoLoadMore(); settle()
        assertEquals(3, rv.rows())
        assertEquals("没有更多数据了", (srl.getChildAt(2) as TextView).text)

        rv.tap(0); settle()
        // peek leaves the intent in place for the next call that consumes it.
        assertEquals(MessageDetailsActivity::class.java.name, shadowOf(act).peekNextStartedActivity().component!!.className)
        val d = Robolectric.buildActivity(MessageDetailsActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        settle()
        assertEquals("欢迎使用好客源", d.findViewById<TextView>(R.id.mTitleTv).text)
        assertEquals("感谢注册好客源，祝您生意兴隆。", d.findViewById<TextView>(R.id.mContentTv).text)
        assertTrue(d.findViewById<TextView>(R.id.mTimeTv).text.startsWith("今天 "))
        // The unread badge is reloaded only on resume: 3 before opening a message, 2 after.
        home.pause().resume(); settle()
        assertEquals("2", text(R.id.mUnReadCountTv))

        // 左滑露出"删除"，点它：服务器上删除，刷新后只剩两条；全删后为空
        for (n in 3 downTo 1) {
            // Each pass deletes the top row. n rows become n-1, both on screen and after a server
            // refresh.
            val w = rv.width.toFloat()
            // A leftward drag from the right edge reveals the menu and must not open the details
            // page.
            rv.touch(0, w - 10, 10f, 10f)
            assertNull(shadowOf(act).nextStartedActivity)
            // A tap near the right edge hits the revealed delete button.
            rv.touch(0, w - 10, w - 10); settle()
            assertEquals(n - 1, rv.rows())
            srl.autoRefresh(); settle()
            assertEquals(n - 1, rv.rows())
        }
    }
}

/*
 * Checks the contact page's QQ link and copy rows, and the feedback page's empty check, network
 * failure and stored entry in ReplacementServer.
 */
package app.aldetra.cn

import android.content.ClipboardManager
import android.widget.EditText
import app.aldetra.cn.ui.activity.ContactUseActivity
import app.aldetra.cn.ui.activity.FeedbackActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer

class SupportTest : AppTest() {

    @Test
    fun contactQqAndCopies() {
        val c = Robolectric.buildActivity(ContactUseActivity::class.java).setup().get()
        c.click(R.id.mContactQQServerTv)
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", shadowOf(c).nextStartedActivity.dataString)
        // From here on, intents with no registered handler fail, so the same tap must report that
        // QQ is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        c.click(R.id.mContactQQServerTv)
        assertEquals("尚未安装QQ", toast())
        val clip = c.getSystemService(ClipboardManager::class.java)
        // Each row copies its own text to the clipboard and shows its own toast.
        for ((id, tag, msg) in listOf(Triple(R.id.mWeiXinLl, "haokeyuan", "成功复制官方微信号"),
                Triple(R.id.mLunTanLl, "http://bbs.aldetra.example", "成功复制官方论坛号"),
                Triple(R.id.mYouXiangLl, "service@aldetra.example", "成功复制企业邮箱号"))) {
            c.click(id)
            settle()
            assertEquals(tag, clip.primaryClip!!.getItemAt(0).text)
            assertEquals(msg, toast())
        }
    }

    @Test
    fun feedbackSubmitsOrRefusesEmpty() {
        val id = login()
        val f = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        f.click(R.id.mBaseRightTitleTv)
        settle()
        assertEquals("请输入您的意见或建议", toast())
        assertTrue(ReplacementServer.guestbook.isEmpty())
        f.findViewById<EditText>(R.id.mFeedbackIdeaEt).setText(" 希望加导出 ")
        f.findViewById<EditText>(R.id.mWxEt).setText("wxme")
        f.findViewById<EditText>(R.id.mQQEt).setText("10001")
        // Counts every dialog shown so far whose text holds s, so a count of 1 means exactly one
        // dialog of that kind was shown.
        fun tips(s: String) = ShadowDialog.getShownDialogs().count { s in dialog(it.window!!.decorView) }
        offline()
        f.click(R.id.mBaseRightTitleTv)
        settle()
        // Offline, the submission fails with the connection error; the later check finds only the
        // one entry sent online.
        assertEquals(1, tips("Failed to connect"))
        online()
        f.click(R.id.mBaseRightTitleTv)
        settle()
        assertEquals(1, tips("感谢您的反馈"))
        // The stored content has the spaces typed around it trimmed, while the other fields stay
        // as entered.
        assertEquals(listOf(mapOf("member_id" to id, "content" to "希望加导出", "wx" to "wxme", "qq" to "10001")), ReplacementServer.guestbook)
        assertTrue("感谢您的反馈" in dialog())
        waitUntil { f.isFinishing }
    }
}

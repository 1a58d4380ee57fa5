/*
 * Covers the login and account screens against the test server. One-tap and WeChat sign-in take
 * their answers from system properties, and each flow is checked by reading the member back from
 * ReplacementServer. Expired sessions, cache clearing, the about and agreement pages and logout
 * are driven through their screens.
 */
package app.aldetra.cn

import android.widget.TextView
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.ui.activity.*
import app.aldetra.cn.util.UserOperateUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer
import java.io.File

class AccountTest : AppTest() {

    /**
     * Clears both answer properties after each test, so a sign-in set up in one test cannot
     * succeed in the next.
     */
    @After
    fun clear() = listOf("secverify.phone", "sharesdk.account").forEach { System.clearProperty(it) }

    private fun loginPage() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** 打开 from 启动的下一个页面，返回它显示的文字 */
    private fun nextText(from: android.app.Activity, id: Int): String {
        val i = shadowOf(from).nextStartedActivity
        // Builds the started activity from the same intent, so its extras reach it, and reads one
        // TextView. Throws if nothing was started.
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<android.app.Activity>, i).setup().get().text(id)
    }

    @Test
    fun oneTapLoginSavesMemberAndAgreementOpens() {
        System.setProperty("secverify.phone", "13900000001")
        val page = loginPage()
        page.click(R.id.mYonghufuwuxieyiTv)
        assertEquals(page.getString(R.string.fuwuxieyi), nextText(page, R.id.mContentTv))
        page.click(R.id.mOverallLoginBtn)
        settle()
        assertEquals("13900000001", ReplacementServer.member(UserOperateUtil.getUserId())!!.mobile)
        assertEquals("登录成功", toast())
        assertTrue(page.isFinishing)
    }

    @Test
    fun wechatLoginSavesMember() {
        // Comma-separated answer. The test relies only on the second field arriving as account and
        // the fifth as unionid.
        System.setProperty("sharesdk.account", "wx1,微信用户,http://img/a.png,m,union1")
        val page = loginPage()
        page.click(R.id.mOverallLoginWechatIv)
        settle()
        val m = ReplacementServer.member(UserOperateUtil.getUserId())!!
        assertEquals("union1" to "微信用户", m.unionid to m.account)
        assertTrue(page.isFinishing)
    }

    @Test
    fun failedSignInStaysLoggedOut() {
        val page = loginPage()
        // With no answer properties set, the first settle already yields an error-code toast, and
        // both sign-in buttons then fail without saving a user.
        settle()
        assertTrue(toast()!!.startsWith("错误码"))
        page.click(R.id.mOverallLoginWechatIv)
        settle()
        assertTrue("授权错误" in dialog())
        page.click(R.id.mOverallLoginBtn)
        settle()
        assertEquals("", UserOperateUtil.getUserId())
        assertFalse(page.isFinishing)
    }

    @Test
    fun loginNeededAndExpiredSessionOpenLogin() {
        val vip = Robolectric.buildActivity(OpenVipNewActivity::class.java).setup().get()
        vip.click(R.id.mVipIntroduceTv)
        assertEquals(LoginActivity::class.java.name, vip.next())
        // The saved user's id does not exist on the server, so the page's first request should log
        // it out again and open login.
        UserOperateUtil.saveUser(UserEntity().apply { id = "999" })
        val again = Robolectric.buildActivity(OpenVipNewActivity::class.java).setup().get()
        settle()
        assertEquals(LoginActivity::class.java.name, again.next())
        assertEquals("", UserOperateUtil.getUserId())
    }

    @Test
    fun settingsCacheAboutAgreementsAndExit() {
        login()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // 2048 bytes in the image cache should read "2.00KB" (2048 / 1024). Clearing updates the
        // label later, so waitUntil polls for "0B" instead of relying on one settle.
        File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }.resolve("a").writeBytes(ByteArray(2048))
        val s = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val cache = s.findViewById<TextView>(R.id.mCacheTv)
        assertEquals("2.00KB", cache.text)
        s.click(R.id.mSettingClearLl)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogEnsurePositiveTv).performClick()
        waitUntil { cache.text == "0B" }
        assertEquals("清理完成", toast())
        s.click(R.id.mSettingAboutLl)
        assertEquals("好客源：V1.0", nextText(s, R.id.mAppVersionNameTv))
        s.click(R.id.mYinsilianjieLayout)
        assertEquals(s.getString(R.string.yinsishengming), nextText(s, R.id.mContentTv))
        s.click(R.id.mYonghuxieyiLayout)
        assertEquals(s.getString(R.string.fuwuxieyi), nextText(s, R.id.mContentTv))
        s.click(R.id.mSettingExitTv)
        assertEquals("", UserOperateUtil.getUserId())
        assertTrue(s.isFinishing)
    }
}

/*
 * Exercises the "我的" tab (tab 3) in two states. Logged out, every guarded entry starts
 * LoginActivity. Logged in, the test checks member fields, page links, the market rating intent,
 * sharing, and the VIP label after a purchase. The last test confirms that clearing contacts
 * issues a delete on raw contacts.
 */
package app.aldetra.cn

import android.content.Intent
import android.provider.ContactsContract.RawContacts
import android.view.View
import app.aldetra.cn.ui.activity.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MyPageTest : AppTest() {
    private fun open() = tab(3, "我的")

    @Test
    fun loggedOutEveryTapOpensLogin() {
        open()
        assertEquals("登录/注册", text(R.id.mNickNameTv))
        for (id in listOf(R.id.mSettingIv, R.id.mEditUserInfoLl, R.id.mCleanContactsLayout, R.id.mPingjiayixiaLayout)) {
            tap(id)
            assertEquals(LoginActivity::class.java.name, home.get().next())
        }
    }

    @Test
    fun loggedInShowsMemberAndOpensPages() {
        login()
        open()
        assertEquals("用户0000", text(R.id.mNickNameTv))
        assertEquals("ID 1", text(R.id.mIdTv))
        assertEquals("您还不是会员", text(R.id.mVipStatusTagTv))
        assertEquals("3", text(R.id.mUnReadCountTv))
        // Each view id maps to the activity its tap must start; the VIP icon and the VIP row both
        // lead to OpenVipNewActivity, and the message icon and the unread count both lead to
        // MessageActivity.
        mapOf(R.id.mSettingIv to SettingActivity::class, R.id.mEditUserInfoLl to EditUserInfoActivity::class,
            R.id.mOpenVipIv to OpenVipNewActivity::class, R.id.mMyVipLayout to OpenVipNewActivity::class,
            R.id.mLianxiwomenLayout to ContactUseActivity::class, R.id.mYijianfankuiLayout to FeedbackActivity::class,
            R.id.mMessageIv to MessageActivity::class, R.id.mUnReadCountTv to MessageActivity::class,
            R.id.mMyVideoLayout to VideoTutorialActivity::class).forEach { (id, c) ->
            tap(id)
            assertEquals(c.java.name, home.get().next())
        }
        tap(R.id.mPingjiayixiaLayout)
        val rate = shadowOf(home.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "market://details?id=app.aldetra.cn", rate.action to rate.dataString)
        // checkActivities(true) makes Robolectric refuse intents that no registered activity
        // handles, so the second rating tap finds no market app and must show the toast instead.
        shadowOf(home.get().application).checkActivities(true)
        tap(R.id.mPingjiayixiaLayout)
        assertEquals("尚未安装应用市场", toast())
        tap(R.id.mFenxianghaoyouLayout)
        settle()
        home.get().fragmentManager.findFragmentByTag("share").view!!.findViewById<View>(R.id.mShareWechatFriendsTv).performClick()
        settle()
        assertEquals("微信分享成功", toast())
        // 付了款的会员回到本页时显示会员
        buy("2")
        // The page must pick up the purchase made by buy("2") when the activity is paused and
        // resumed, and then show the member label.
        home.pause().resume()
        settle()
        assertEquals("已开通会员", text(R.id.mVipStatusTagTv))
    }

    @Test
    fun cleanContactsAfterConfirm() {
        login()
        open()
        tap(R.id.mCleanContactsLayout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mSureTv).performClick()
        val r = shadowOf(home.get().contentResolver)
        waitUntil { r.deleteStatements.isNotEmpty() }
        val d = r.deleteStatements[0]
        assertEquals(RawContacts.CONTENT_URI, d.uri)
        // Joining the where clause and its arguments into one string checks both at once: only raw
        // contacts whose sync4 equals the package name are deleted.
        assertEquals("sync4=? app.aldetra.cn", d.where + " " + d.selectionArgs.joinToString())
    }
}

/*
 * Drives HomeActivity under Robolectric through its first start: the privacy dialog found by the
 * tag "yinsi", the bottom bar that swaps tab fragments, the two-step back-press exit, and the
 * update dialog tagged "dialog", which depends on storage permission. Each test builds a fresh
 * activity with setup(), so the checks rest on what the app keeps between builds, such as the
 * agreement to the privacy terms.
 */
package app.aldetra.cn

import android.widget.TextView
import app.aldetra.cn.ui.activity.ProtocolActivity
import app.aldetra.cn.widget.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {

    @Test
    fun privacyDialogOnFirstStartOnly() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertSame(home.application, App.getInstance())
        // The !! calls fail the test at once if the first start shows no privacy dialog or its
        // view was not created.
        val dialog = home.fragmentManager.findFragmentByTag("yinsi")!!.view!!
        dialog.findViewById<TextView>(R.id.dialogFuwuTv).performClick()
        // The dialog view found above is used again after this link tap; only the agree tap below
        // is expected to remove the fragment.
        assertEquals(ProtocolActivity::class.java.name, home.next())
        dialog.findViewById<TextView>(R.id.dialogAgreeTv).performClick()
        settle()
        assertNull(home.fragmentManager.findFragmentByTag("yinsi"))
        // A second build in the same app must not show the dialog again, so the agreement has to
        // outlive the first activity.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertNull(again.fragmentManager.findFragmentByTag("yinsi"))
    }

    @Test
    fun exitFromPrivacyDialogQuits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.fragmentManager.findFragmentByTag("yinsi")!!.view!!.findViewById<TextView>(R.id.dialogExitTv).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun bottomBarSwitchesFragmentsAndBackTwiceExits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<BottomBar>(R.id.mHomeBottomNtb)
        val first = home.fragmentManager.findFragmentByTag("超级客源")
        val local = home.fragmentManager.findFragmentByTag("同城客源")
        assertTrue(first.isVisible)
        assertFalse(local.isVisible)
        // Child 2 of the bar selects the "同城客源" fragment and hides the one shown at start.
        bar.getChildAt(2).performClick()
        settle()
        assertTrue(local.isVisible)
        assertFalse(first.isVisible)
        // The first back press only shows the toast and keeps the activity; the second, straight
        // after, finishes it.
        home.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun newerVersionShowsUpdateDialog() {
        // App.onCreate 已向服务器问过本渠道的最新版本（2 > 清单里的 1）
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        assertNotNull(home.fragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun updateWithoutStoragePermissionOnlyToasts() {
        // Write storage is denied before the activity starts, so the newer version must give the
        // permission toast and no update dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        assertNull(home.fragmentManager.findFragmentByTag("dialog"))
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请授权访问存储空间权限，否则App无法更新"))
    }
}

package app.aldetra.cn

import android.app.Activity
import android.os.Looper
import android.view.View
import app.aldetra.cn.ui.activity.LoginActivity
import com.amap.api.services.core.ServiceCall
import com.lzy.okgo.OkGo
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer

/**
 * 测试的共用部分：每个测试从种子数据开始，像用户那样授予清单里的权限。
 */
@RunWith(AppRunner::class)
abstract class AppTest {

    @Before
    fun resetServer() {
        ReplacementServer.reset()
        EventBus.getDefault().removeAllStickyEvents()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS")
    }

    /** 跑主线程消息，直到网络请求都回来。 */
    fun settle(timeoutMs: Long = 10_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle()
            val d = OkGo.getInstance().okHttpClient.dispatcher()
            quiet = if (d.runningCallsCount() + d.queuedCallsCount() == 0 && !ServiceCall.isBusy()) quiet + 1 else 0
            Thread.sleep(20)
        }
        looper.idle()
    }

    /** 等到后台线程的工作（通讯录、支付等）有了结果。 */
    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond() && System.currentTimeMillis() < end) settle(200)
        assertTrue("等待超时", cond())
    }

    /** 一键登录（SecVerify 答出这个号码），返回服务器上的会员 id。 */
    fun login(phone: String = "13800000000"): String {
        System.setProperty("secverify.phone", phone)
        try {
            Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.mOverallLoginBtn)
            settle()
        } finally {
            System.clearProperty("secverify.phone")
        }
        return app.aldetra.cn.util.UserOperateUtil.getUserId()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** 这个 Activity 启动的下一个页面的类名 */
    fun Activity.next(): String? = shadowOf(this).nextStartedActivity?.component?.className
}

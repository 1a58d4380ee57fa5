/*
 * Shared test base. Each test starts from reset server data and granted permissions, then drives
 * screens through helpers that pump the main looper until network traffic stops, log in, seed and
 * pay orders on the server, open home tabs, and read views, dialogs and toasts. The @After methods
 * close leftover tip dialogs and restore the server address, so nothing carries over between
 * tests.
 */
package app.aldetra.cn

import android.app.Activity
import android.os.Looper
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.aldetra.cn.ui.activity.LoginActivity
import com.amap.api.services.core.ServiceCall
import com.lzy.okgo.OkGo
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer

/**
 * Counts the children of the list's first child, the same container touch() takes its rows from.
 */
fun RecyclerView.rows() = (getChildAt(0) as ViewGroup).childCount

/** 在第 i 行上按下、移过 xs、抬起 */
fun RecyclerView.touch(i: Int, vararg xs: Float) {
    val r = (getChildAt(0) as ViewGroup).getChildAt(i)
    val y = r.top + r.height / 2f - scrollY
    // The first x is the press, the last is the release and any in between are moves, all at the
    // row's vertical middle. touch(i, 10f, 200f, 400f) presses at 10, moves to 200 and lifts at
    // 400; a single x sends only the press.
    xs.forEachIndexed { n, x -> dispatchTouchEvent(MotionEvent.obtain(0, 0, if (n == 0) MotionEvent.ACTION_DOWN else if (n == xs.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE, x, y, 0)) }
}

/**
 * Passing the same x twice gives a press and a release at the row's centre with no movement.
 */
fun RecyclerView.tap(i: Int) = touch(i, width / 2f, width / 2f)

/**
 * 测试的共用部分：每个测试从种子数据开始，像用户那样授予清单里的权限。
 */
@RunWith(AppRunner::class)
abstract class AppTest {

    @Before
    fun resetServer() {
        ReplacementServer.reset()
        // EventBus.getDefault() is one instance for the process, so sticky events from an earlier
        // test would otherwise reach new subscribers.
        EventBus.getDefault().removeAllStickyEvents()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS")
    }

    /** 提示框由后台协程 1.5 秒后关闭：等它们关完，免得落进下一个测试 */
    @After
    fun tipsClosed() {
        val end = System.currentTimeMillis() + 3000
        // Polls for up to 3 seconds, pumping the looper 100 ms at a time, while any QMUI tip
        // dialog is still showing.
        while (ShadowDialog.getShownDialogs().any { it is QMUITipDialog && it.isShowing } && System.currentTimeMillis() < end) settle(100)
    }

    /** 服务器连不上，直到 online() 或测试结束 */
    fun offline() { System.setProperty("app.server", "http://127.0.0.1:1/") }

    // Runs after every test, so an offline() call never outlives its test.
    @After
    fun online() { System.setProperty("app.server", ReplacementServer.start()) }

    /** 跑主线程消息，直到网络请求都回来。 */
    fun settle(timeoutMs: Long = 10_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idle()
            val d = OkGo.getInstance().okHttpClient.dispatcher()
            // A round counts as quiet only when OkHttp has nothing running or queued and
            // ServiceCall reports idle. Three quiet rounds in a row are needed because a response
            // handled by idle() may start the next request.
            quiet = if (d.runningCallsCount() + d.queuedCallsCount() == 0 && !ServiceCall.isBusy()) quiet + 1 else 0
            Thread.sleep(20)
        }
        looper.idle()
    }

    /** 等到后台线程的工作（通讯录、支付等）有了结果。 */
    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Pumps in 200 ms slices; the final assert fails the test with "等待超时" if the condition
        // never held.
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
            // Cleared even if the click or settle throws, so later tests do not sign in with this
            // number.
            System.clearProperty("secverify.phone")
        }
        return app.aldetra.cn.util.UserOperateUtil.getUserId()
    }

    /** 直接向服务器发表单（准备服务器上的数据） */
    fun post(path: String, vararg f: Pair<String, String>): String = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
        .url(System.getProperty("app.server") + path)
        .post(okhttp3.FormBody.Builder().apply { f.forEach { add(it.first, it.second) } }.build()).build()).execute().body()!!.string()

    /** 会员 1 下单这个套餐，服务器确认支付 */
    fun buy(priceId: String, vararg f: Pair<String, String>) {
        post("indent", "way" to "add", "member_id" to "1", "price_id" to priceId, "payment" to "appalipay", *f)
        // Pays the most recent order of member 1, taken to be the one just posted.
        ReplacementServer.payOrder(ReplacementServer.orders("1").last())
    }

    /** 会员 1 买企业版后登录：成为 VIP */
    fun vip(): String {
        buy("2")
        return login()
    }

    /** tab() 打开的首页和页签的视图 */
    lateinit var home: ActivityController<HomeActivity>
    // lateinit, so tap() and text() throw until tab() has set it.
    lateinit var v: View

    /** 打开首页（隐私条款已同意）并切到第 i 个页签，返回它的 Fragment */
    fun tab(i: Int, tag: String): android.app.Fragment {
        app.aldetra.cn.util.SharedPreferencesUtils.putData("alreadyReadYinsi", true)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().findViewById<app.aldetra.cn.widget.BottomBar>(R.id.mHomeBottomNtb).getChildAt(i).performClick()
        settle()
        // Stores the fragment's view in v for tap() and text(). Fails if the fragment has no view
        // yet.
        return home.get().fragmentManager.findFragmentByTag(tag).also { v = it.view!! }
    }

    fun tap(id: Int) = v.findViewById<View>(id).performClick()
    // These search the fragment view v, while Activity.click and Activity.text below search an
    // activity's own views.
    fun text(id: Int) = v.findViewById<TextView>(id).text.toString()

    /** 最新对话框里的全部文字，以 | 相隔 */
    fun dialog(v: View = ShadowDialog.getLatestDialog().window!!.decorView): String =
        if (v is ViewGroup) (0 until v.childCount).joinToString("|") { dialog(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""

    /** 写进通讯录的操作数 */
    fun ops() = shadowOf(RuntimeEnvironment.getApplication().contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).size

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** 这个 Activity 启动的下一个页面的类名 */
    fun Activity.next(): String? = shadowOf(this).nextStartedActivity?.component?.className
}

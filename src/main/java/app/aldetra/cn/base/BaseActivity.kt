/*
 * Base for the app's screens: onCreate registers the activity with AppManager, sets the subclass
 * layout and calls the subclass hooks in a fixed order, and onDestroy undoes the registration, any
 * EventBus subscription and the open wait dialog. The other methods are helpers for subclasses:
 * the title bar, the status bar, toasts, one tracked wait dialog that dismissQQDialog closes,
 * short tip dialogs and the dialer.
 */
package app.aldetra.cn.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AppCompatActivity
import app.aldetra.cn.R
import app.aldetra.cn.config.AppManager
import app.aldetra.cn.util.EventBusUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 所有Activity的基类
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, CustomAdapt {

    /**
     * Only the latest wait dialog is kept here. showQQWaitDialog dismisses the previous one before
     * replacing it, and onDestroy dismisses whatever is left.
     */
    var mQQDialog: QMUITipDialog? = null
    /**
     * Set only by registerEventBus, so onDestroy unregisters just the activities that subscribed.
     */
    private var mRegisterEventBus = false

    abstract fun setLayoutResourceId(): Int

    /** 是否需要加载视图（由子类布局自行处理） */
    abstract fun needLoadingView(): Boolean

    abstract fun initAllViews()

    abstract fun initViewsListener()

    open fun getAttribute(intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        // A layout id of 0 skips setContentView. getAttribute runs after both view hooks, so
        // initAllViews and initViewsListener cannot rely on values a subclass reads from the
        // intent there.
        if (setLayoutResourceId() != 0) setContentView(setLayoutResourceId())
        initAllViews()
        initViewsListener()
        getAttribute(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mRegisterEventBus) EventBusUtil.unregister(this)
        mQQDialog?.dismiss()
        AppManager.getInstance().removeActivity(this)
    }

    override fun onClick(v: View) {}

    /**
     * 设置标题栏，颜色和图片为资源id，0 表示保持布局中的样式（type 未使用）
     */
    protected fun setTopTitle(title: String, type: Int = 0, titleColor: Int = 0, rightTitle: String? = null,
                              rightTitleColor: Int = 0, leftIconResId: Int = 0, bgResId: Int = 0) {
        if (bgResId != 0) findViewById<View>(R.id.mTitleLayout)?.setBackgroundResource(bgResId)
        // Every lookup is null-safe, so layouts without these title views are skipped silently.
        // The back icon finishes the activity even when leftIconResId is 0.
        findViewById<ImageView>(R.id.mBaseBackIv)?.run {
            if (leftIconResId != 0) setImageResource(leftIconResId)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.mBaseTitleTv)?.run {
            text = title
            if (titleColor != 0) setTextColor(getColor(titleColor))
        }
        if (!TextUtils.isEmpty(rightTitle)) {
            // The right title is shown only when text is given. Its clicks go to this activity's
            // onClick, which subclasses override; the default does nothing.
            findViewById<TextView>(R.id.mBaseRightTitleTv)?.run {
                text = rightTitle
                if (rightTitleColor != 0) setTextColor(getColor(rightTitleColor))
                visibility = View.VISIBLE
                setOnClickListener(this@BaseActivity)
            }
        }
    }

    /** 设置状态栏颜色（ARGB） */
    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    /** 状态栏文字是否为深色 */
    fun setLightStatusBarForM(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // dark true sets the light-status-bar flag and false clears just that bit, leaving the
        // other system UI flags as they were.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    fun registerEventBus() {
        EventBusUtil.register(this)
        mRegisterEventBus = true
    }

    /** 任意线程可调用 */
    fun showToast(msg: String) {
        runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    }

    fun showQQWaitDialog(msg: String = "请稍后") {
        mQQDialog?.dismiss()
        mQQDialog = QMUITipDialog.Builder(this).setIconType(1).setTipWord(msg).create()
        mQQDialog?.show()
    }

    /**
     * 关闭等待框；msg 不为空时提示（type 0 成功，1 失败），finish 为 true 时提示后关闭页面
     */
    fun dismissQQDialog(msg: String = "", type: Int = 0, finish: Boolean = false) {
        // Runs on the UI thread, so it can be called from network callbacks. With a message the
        // page closes 1500 ms later so the tip can be read; without one it closes at once.
        runOnUiThread {
            (BaseActivityDismissQQDialogClosure(this).get() as QMUITipDialog?)?.dismiss()
            if (!TextUtils.isEmpty(msg)) showQQTipDialog(msg, type)
            if (finish) Handler(Looper.getMainLooper()).postDelayed({ finish() }, if (TextUtils.isEmpty(msg)) 0 else 1500)
        }
    }

    fun showQQTipDialog(msg: String, type: Int = 0) {
        // type 0 maps to icon type 2 and any other value to icon type 3. The dialog is handed to a
        // GlobalScope coroutine instead of being stored.
        val dialog = QMUITipDialog.Builder(this).setIconType(if (type == 0) 2 else 3).setTipWord(msg).create()
        dialog.show()
        GlobalScope.launch(block = BaseActivityShowQQTipDialogClosure(dialog))
    }

    /** 拨打电话 */
    protected fun makeACall(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * With isBaseOnWidth false, AndroidAutoSize scales this screen by its height and treats it as
     * 640 dp tall.
     */
    override fun isBaseOnWidth(): Boolean = false

    override fun getSizeInDp(): Float = 640f
}

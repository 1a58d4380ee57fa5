/*
 * Settings screen that shows the current Glide image cache size and dispatches taps on its rows by
 * view id. The rows open the about page, clear the cache after a confirm dialog, log out, or open
 * a protocol page. Listeners are attached in initViewsListener, and onClick routes each tap
 * through a when on v.id. Cache clearing runs in stages: it clears, waits a second on a coroutine,
 * then re-reads the size on the UI thread.
 */
package app.aldetra.cn.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.GlideCacheUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.SharedPreferencesUtils
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.dialog.EnsureDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity(),View.OnClickListener {
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_setting
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        setTopTitle("设置", titleColor = R.color.white, leftIconResId = R.drawable.back_white, bgResId = R.color.color_e24848)
        // 0xff1c75e4 exceeds Int.MAX_VALUE, so Kotlin types the literal as Long. toInt() keeps the
        // low 32 bits as the signed ARGB color int.
        setStatusBarColor(0xff1c75e4.toInt())
        setLightStatusBarForM(this, false)
        // The size is read only here and again after clearing, so it can go stale while the screen
        // stays open.
        findViewById<TextView>(R.id.mCacheTv).text = GlideCacheUtil.getInstance().getCacheSize(this)
    }

    override fun initViewsListener() {
        findViewById<LinearLayout>(R.id.mSettingClearLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mSettingWeChatLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mSettingAboutLl).setOnClickListener(this)
        findViewById<TextView>(R.id.mSettingExitTv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mYinsilianjieLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mYonghuxieyiLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mSettingAboutLl -> LaunchUtil.launch(this, AboutActivity::class.java)
            R.id.mSettingClearLl -> clean()
            // Logging out sets the stored isLogin flag to false, overwrites the saved user with an
            // empty UserEntity, and then closes this screen.
            R.id.mSettingExitTv -> {
                showQQWaitDialog("正在退出")
                SharedPreferencesUtils.putData("isLogin",false)
                UserOperateUtil.saveUser(UserEntity())
                finish()
            }
            R.id.mYinsilianjieLayout -> {
                // The protocol screen is opened with 1 from this row and with 0 from the row
                // below.
                LaunchUtil.startProtocolActivity(this, 1)
            }
            R.id.mYonghuxieyiLayout -> {
                LaunchUtil.startProtocolActivity(this, 0)
            }
        }
    }

    private fun clean() {
        // A confirm dialog is not built for an activity that is already finishing.
        if (!isFinishing) {

            EnsureDialog(this).builder()
                    .setGravity(Gravity.CENTER)
                    .setTitle("提示")
                    .setCancelable(false)
                    .setSubTitle("是否清理磁盘上的缓存文件!")
                    .setNegativeButton("取消", View.OnClickListener { })
                    .setPositiveButton("清理", View.OnClickListener {
                        showQQWaitDialog()
                        // The clear call is followed by a fixed one-second wait before the size is
                        // read again, instead of any completion signal.
                        GlideCacheUtil.getInstance().clearImageAllCache(this)
                        GlobalScope.launch {
                            delay(1000)

                            // Both the toast and the TextView update are posted to the UI thread,
                            // because the coroutine runs in the background.
                            runOnUiThread {
                                showToast("清理完成")
                                findViewById<TextView>(R.id.mCacheTv).text = GlideCacheUtil.getInstance().getCacheSize(this@SettingActivity)
                            }
                            dismissQQDialog()
                        }

                    }).show()
        }
    }

}

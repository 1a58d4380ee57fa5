/*
 * Main screen of the app, with four bottom tabs that each show one fragment. On setup it shows the
 * privacy dialog if the user has not yet read it, then registers on EventBus and builds the tabs.
 * A sticky ProductFlavorsEntity event, even one posted before registration, turns into an update
 * dialog, but only once storage permissions are granted. Leaving the screen through the back key
 * takes two presses within two seconds.
 */
package app.aldetra.cn

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.config.AppManager
import app.aldetra.cn.model.ProductFlavorsEntity
import app.aldetra.cn.ui.fragment.LocalTouristFragment
import app.aldetra.cn.ui.fragment.MyFragmentNew
import app.aldetra.cn.ui.fragment.SearchAroundFragment
import app.aldetra.cn.ui.fragment.SuperTuristFirstFragment
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.BottomBar
import app.aldetra.cn.widget.dialog.UpdateDialogFragment
import app.aldetra.cn.widget.dialog.YinsitiaokuanDialog
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity() {
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private var mExitTime: Long = 0

    override fun initAllViews() {
        // The dialog is shown over the screen, and the rest of the setup still runs at once.
        if(!UserOperateUtil.alreadyReadYinsishengming()){
            val yinsiTiaoKuanDialog = YinsitiaokuanDialog()
            yinsiTiaoKuanDialog.show(supportFragmentManager,"yinsi")
        }
        // Because the subscriber is sticky, registering here delivers an update event that was
        // posted earlier.
        registerEventBus()
        // Tabs appear in addItem order, each with a fragment class, a title and two icon
        // resources.
        findViewById<BottomBar>(R.id.mHomeBottomNtb).setContainer(R.id.mHomeContentLayout)
            .setTitleBeforeAndAfterColor("#999999", "#3B5DF2")
            .addItem(
                SuperTuristFirstFragment::class.java,"超级客源",
                R.drawable.chaojikeyuan2,R.drawable.chaojikeyuan1)
            .addItem(
                SearchAroundFragment::class.java,"搜索周边",
                R.drawable.sousuozhoubian2,R.drawable.sousuozhoubian1)
            .addItem(
                LocalTouristFragment::class.java,"同城客源",
                R.drawable.tongchengkeyuan2,R.drawable.tongchengkeyuan1)
            .addItem(
                MyFragmentNew::class.java,"我的",
                R.drawable.wode2,R.drawable.wode1)
            .build()
    }

    /**
     * Runs on the main thread so dialogs and toasts can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("WrongConstant")
    fun onMessageEvent(entity: ProductFlavorsEntity) {

        // Without a download URL there is nothing to update, so no dialog is offered.
        if (TextUtils.isEmpty(entity.apkurl)) return

        if(!TextUtils.isEmpty(entity.intro)){
            val contentBuilder = StringBuilder()
            // The intro is comma-separated; each non-blank piece becomes one line, e.g. "Fix
            // bugs,,New UI" gives "Fix bugs\nNew UI" after the final trim.
            val list = entity.intro.split(",")
            if (list.isNotEmpty()) {
                for (index in list.indices) {
                    if (!StringUtils.isTrimEmpty(list[index])) {
                        contentBuilder.append(list[index]).append("\n")
                    }
                }
            }
            entity.intro= contentBuilder.toString().trim()
        }else{
            // A default message is used when the server sends no intro text.
            entity.intro= "忽略会导致您在使用的过程中出现问题，建议更新！"
        }

        // The update dialog opens only after both storage permissions are granted, and it receives
        // the entity under the key "update_dialog_values".
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    val bundle = Bundle()
                    bundle.putSerializable("update_dialog_values", entity)
                    val updateDialog = UpdateDialogFragment.newInstance(bundle)
                    updateDialog.show(supportFragmentManager, "dialog")
                }

                // Both denial lists lead to the same toast, and no dialog is shown.
                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    showToast("请授权访问存储空间权限，否则App无法更新")
                }
            }).request()
    }

    override fun needLoadingView(): Boolean =false
    override fun initViewsListener() {}
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_home
    }
    override fun onBackPressed() {
        // A press within 2000 ms of the recorded one exits the app, e.g. presses at 10000 and
        // 11500 ms; at 12500 ms the gap is 2500, so the hint shows again and the time is reset.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            AppManager.getInstance().AppExit(this)
        }
    }
}

/*
 * Shows the app version name, joined to a prefix by StringUtils.insertFront, under the title
 * "关于我们". It registers no listeners and needs no loading view.
 */
package app.aldetra.cn.ui.activity

import android.view.View
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.util.StringUtils

import com.blankj.utilcode.util.AntiShakeUtils
import com.blankj.utilcode.util.AppUtils

class AboutActivity : BaseActivity() {
    /**
     * 加载初始化数据
     */
    override fun initAllViews() {
        findViewById<TextView>(R.id.mAppVersionNameTv).text =
                StringUtils.insertFront(AppUtils.getAppVersionName(),"好客源：V")

        setTopTitle("关于我们")
    }

    /**
     * 初始化组件的点击事件或首长事件等监听
     */
    override fun initViewsListener() {

    }

    /**
     * 设置布局文件ID
     */
    override fun setLayoutResourceId(): Int = R.layout.activity_about


    /**
     *  设置当前界面是否需要加载框
     */
    override fun needLoadingView(): Boolean = false

    override fun onClick(v: View) {
        // A click that AntiShakeUtils.isValid rejects for this view within its 500 ms window
        // returns before super.onClick runs.
        if (!AntiShakeUtils.isValid(v,500)){
            return
        }
        super.onClick(v)
    }
}

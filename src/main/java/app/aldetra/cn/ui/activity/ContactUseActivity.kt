/*
 * Shows the app version and contact options under the title "联系我们". Each contact value is read
 * from a view's tag. The QQ entry opens a QQ chat through a URI. The forum, WeChat and email rows
 * copy their value through OtherUtil.copy and confirm with a toast.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.StringUtils

import com.blankj.utilcode.util.AppUtils

class ContactUseActivity : BaseActivity() {
    /**
     * 加载初始化数据
     */
    override fun initAllViews() {
        findViewById<TextView>(R.id.mAppVersionNameTv).text =
                StringUtils.insertFront(AppUtils.getAppVersionName(),"好客源：V")

        setTopTitle("联系我们")

    }

    /**
     * 初始化组件的点击事件或首长事件等监听
     */
    override fun initViewsListener() {
        findViewById<TextView>(R.id.mContactQQServerTv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLunTanLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mYouXiangLl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mWeiXinLl).setOnClickListener(this)
    }

    /**
     * 设置布局文件ID
     */
    override fun setLayoutResourceId(): Int = R.layout.activity_contact_us


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id){
            R.id.mContactQQServerTv -> {
                // The uin comes from the tag of the tapped TextView. startActivity throws when no
                // installed app handles the mqqwpa scheme, and that case is reported as QQ not
                // being installed.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                            "mqqwpa://im/chat?chat_type=wpa&uin=" + findViewById<TextView>(R.id.mContactQQServerTv).tag.toString())))
                }catch (e:Exception){
                    showToast("尚未安装QQ")
                }

            }
            R.id.mWeiXinLl -> {
                // The clicked ids are the LinearLayout rows, but the copied value is the tag of
                // the TextView inside each row.
                OtherUtil.copy(this,findViewById<TextView>(R.id.mWeiXinTv).tag.toString())
                showToast("成功复制官方微信号")
            }
            R.id.mLunTanLl -> {
                OtherUtil.copy(this,findViewById<TextView>(R.id.mLunTanTv).tag.toString())
                showToast("成功复制官方论坛号")
            }
            R.id.mYouXiangLl -> {
                OtherUtil.copy(this,findViewById<TextView>(R.id.mYouXiangTv).tag.toString())
                showToast("成功复制企业邮箱号")
            }
        }
    }

    /**
     *  设置当前界面是否需要加载框
     */
    override fun needLoadingView(): Boolean = false
}

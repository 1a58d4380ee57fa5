/*
 * Reads the install channel and starts a background version check for it, and handles a lost login
 * by clearing stored user data and opening the login screen.
 */
package app.aldetra.cn.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.ProductFlavorsEntity
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.ui.activity.LoginActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

object AppInfoUtil {

    /**
     * 读取渠道（meta-data CHANNEL），并检查该渠道是否有新版本，有则发送粘性事件 ProductFlavorsEntity
     */
    fun getChannel(ctx: Context): String {
        val pm = ctx.packageManager
        // Missing meta-data or a missing CHANNEL key both fall back to "official".
        val channel = pm.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL") ?: "official"
        val versionCode = pm.getPackageInfo(ctx.packageName, 0).versionCode
        OkGo.post<LzyResponse<ProductFlavorsEntity>>(Urls.VERSION)
            .params("channel", channel)
            .params("version", versionCode)
            .execute(object : JsonCallback<LzyResponse<ProductFlavorsEntity>>(null as Activity?, showErrorMsg = false) {
                override fun onSuccess(response: Response<LzyResponse<ProductFlavorsEntity>>) {
                    super.onSuccess(response)
                    val entity = response.body()?.data
                    // Only a strictly newer version code is posted; being sticky, it still reaches
                    // a subscriber that registers later.
                    if (entity != null && entity.version_code > versionCode) EventBusUtil.postSticky(entity)
                }
            })
        // Returns at once; the version result arrives later through the callback.
        return channel
    }

    /** 登录失效：清除用户并打开登录页 */
    fun reLogin(activity: Activity?) {
        SharedPreferencesUtils.putData("isLogin", false)
        // An empty UserEntity has an empty id, so getUserInfo then returns null and the user reads
        // as logged out.
        UserOperateUtil.saveUser(UserEntity())
        LaunchUtil.launch(activity, LoginActivity::class.java)
    }
}

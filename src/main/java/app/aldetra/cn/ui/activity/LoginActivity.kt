/*
 * Signs the user in through either a carrier one-tap check or a third-party account, and stores
 * the result. For the carrier path, granting the phone-state permission starts a pre-check, and
 * the login button runs verify, whose result is posted to Urls.MEMBER with way "mob". For the
 * third-party path, ShareSDK authorization reports back through onComplete, onCancel or onError.
 * onComplete fills mThirdLoginEntity and hands a MSG_LOGIN message to handleMessage, which calls
 * loginByThird to post the profile. QQ first needs an extra request for its unionid, and
 * mThirdLoginEntity must be created before loginComplete or loginByThird read it.
 */
package app.aldetra.cn.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.config.AppManager
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.ThridLoginEntity
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.SharedPreferencesUtils
import app.aldetra.cn.util.UserOperateUtil

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException
import com.mob.tools.utils.UIHandler

import kotlinx.android.synthetic.main.activity_login.*

import java.util.HashMap

class LoginActivity: BaseInternetActivity(), PlatformActionListener, Handler.Callback {
    @SuppressLint("WrongConstant")
    override fun initAllViews() {
        StatusBarUtil.setTranslucentForImageView(this@LoginActivity, 0, null)
        setLightStatusBarForM(this@LoginActivity, false)
        // The carrier pre-check runs only once READ_PHONE_STATE is granted; if it is denied, only
        // a toast is shown and the one-tap button can still call verify without a pre-check.
        PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    preVerify()
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    ToastUtils.showShort("缺少读取手机状态的权限")
                }
            }).request()

    }


    override fun setLayoutResourceId(): Int {
        return  R.layout.activity_login
    }


    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initViewsListener() {
        mOverallLoginBtn.setOnClickListener(this)
        mCloseIv.setOnClickListener(this)
        mOverallLoginUserAgreementLayout.setOnClickListener(this)
        mYonghufuwuxieyiTv.setOnClickListener(this)
        mOverallLoginWechatIv.setOnClickListener(this)
    }

    private fun preVerify() {
        SecVerify.setDebugMode(true)
        SecVerify.setTimeOut(5000)
        // onComplete does nothing on success; only a failure reaches the user, as a toast built
        // from the exception's code, message and, when not empty, its cause's message.
        SecVerify.preVerify(object : OperationCallback<Void?>() {
            override fun onComplete(data: Void?) {
            }

            override fun onFailure(e: VerifyException) {
                var msg = "错误码: " + e.code + "\n错误信息: " + e.message
                if (!TextUtils.isEmpty(e.cause?.message)) {
                    msg += "\n详细信息: " + e.cause?.message
                }
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun verify() {
        // The wait dialog is closed in every verify callback except onComplete, which leaves it to
        // the network request that follows.
        showQQWaitDialog("登录中")

        SecVerify.verify(object : VerifyCallback() {
            override fun onOtherLogin() {
                // 用户点击的页面“其他方式登录”时的回调
                dismissQQDialog()
            }

            override fun onUserCanceled() {
                // 用户点击授权页面的"返回按钮"或用点击物理返回按键取消登录时的回调
                dismissQQDialog()
            }

            override fun onComplete(data: VerifyResult) {
                // data.getOpToken(); 运营商授权码
                // data.getToken();   校验token
                // data.getOperator();运营商类型
                verifySuccess(data)
            }

            // Builds the same toast text as preVerify's failure branch, for example "错误码:
            // <code>\n错误信息: <message>" plus a third line only when the cause has a message.
            override fun onFailure(e: VerifyException) {
               dismissQQDialog()
                var msg = "错误码: " + e.code + "\n错误信息: " + e.message
                if (!TextUtils.isEmpty(e.cause?.message)) {
                    msg += "\n详细信息: " + e.cause?.message
                }
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun verifySuccess(data: VerifyResult) {
        // The three tokens from the carrier result are sent together, and the server is expected
        // to resolve them into a UserEntity.
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
            .params("way", "mob")
            .params("operatorToken", data.opToken)
            .params("operatorType", data.operator)
            .params("token", data.token)
            .execute(object : JsonCallback<LzyResponse<UserEntity>>(this, isShowLoadingDialog = true, msgSuccess = "登录成功", needFinish = true) {
                // The login flags and the user are stored before JsonCallback's own onSuccess
                // runs, and LoginActivity is then removed through AppManager.
                override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                    SharedPreferencesUtils.putData("isLogin", true)
                    SharedPreferencesUtils.putData("loginType", "password")
                    UserOperateUtil.saveUser(response.body()?.data)
                    super.onSuccess(response)
                    AppManager.getInstance().killActivity(this@LoginActivity::class.java)
                }
            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mOverallLoginBtn -> verify()
            // Only the WeChat icon is wired to third-party login here, so the QQ branches below
            // run only if a QQ platform reaches this listener.
            R.id.mOverallLoginWechatIv -> authorize(ShareSDK.getPlatform(Wechat.NAME))
            R.id.mYonghufuwuxieyiTv -> LaunchUtil.startProtocolActivity(this, 0)
            R.id.mCloseIv -> finish()
        }
    }

    /**
     * 第三方登陆
     */
    private fun loginByThird() {
        // Every field is read with ?., so a null mThirdLoginEntity or an unset field is passed as
        // a null parameter instead of throwing.
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
            .params("openid", mThirdLoginEntity?.openId)
            .params("way", mThirdLoginEntity?.loginType)
            .params("sex", mThirdLoginEntity?.sex)
            .params("province_encode", mThirdLoginEntity?.province)
            .params("district_encode", mThirdLoginEntity?.district)
            .params("headimgurl", mThirdLoginEntity?.avatar)
            .params("unionid", mThirdLoginEntity?.unionid)
            .params("account_encode", mThirdLoginEntity?.nickName)
            .execute(object : JsonCallback<LzyResponse<UserEntity>>(this, isShowLoadingDialog = true, msgSuccess = "登录成功", needFinish = true) {
                override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                    SharedPreferencesUtils.putData("isLogin", true)
                    // Any loginType other than "qq", including "wx" or null, is stored as
                    // "wxopenid".
                    SharedPreferencesUtils.putData("loginType", if (mThirdLoginEntity?.loginType == "qq") "qqopenid" else "wxopenid")
                    SharedPreferencesUtils.putData("loginTypeContent", mThirdLoginEntity?.openId)
                    UserOperateUtil.saveUser(response.body()?.data)
                    super.onSuccess(response)
                }
            })
    }

    //第三方登录
    private var mThirdLoginEntity: ThridLoginEntity? = null
    private fun authorize(plat: Platform) {
        showQQWaitDialog()
        // Registering this activity as the listener routes the authorization result to onComplete,
        // onCancel or onError below.
        plat.platformActionListener = this
        //关闭sso授权
        plat.SSOSetting(false)
        // Passing null to showUser requests the platform user's own profile, which arrives as the
        // hashMap in onComplete.
        plat.showUser(null)
    }

    private fun removeAccount(platform: Platform) {
        // The cached authorization is cleared only when it is still valid.
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
    }

    private val MSG_USERID_FOUND = 1
    private val MSG_LOGIN = 2
    private val MSG_AUTH_CANCEL = 3
    private val MSG_AUTH_ERROR = 4
    private val MSG_AUTH_COMPLETE = 5
    private var mLoginType = 0 //登录的方式 1 qq 2 微信

    /**
     * Runs after UIHandler delivers a message sent from the platform callbacks. Cancel and error
     * only close the dialog with a message, and MSG_LOGIN is the only case that starts a server
     * request.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_USERID_FOUND -> {}
            MSG_LOGIN -> {
                val platform = msg.obj as Platform
                // The platform's stored authorization is cleared before the login request, so the
                // next authorize call asks the user again.
                removeAccount(platform)
                loginByThird()
            }
            MSG_AUTH_CANCEL -> {
                dismissQQDialog("取消登录", 1)
            }
            MSG_AUTH_ERROR -> {
                dismissQQDialog("授权错误", 1)
            }
            MSG_AUTH_COMPLETE -> {
                ToastUtils.showShort("授权成功")
            }
        }
        return false
    }

    /**
     * A fresh entity replaces any previous attempt's data. WeChat supplies its unionid in the
     * profile map and proceeds at once, while QQ waits for getQQUnionid to call loginComplete.
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        dismissQQDialog()
        mThirdLoginEntity = ThridLoginEntity()
        if ("QQ" == platform.name) {
            //因为qq登录没有unionid，所以这里要获取
            mLoginType = 1
            getQQUnionid(platform, hashMap)

        } else {
            mLoginType = 2
            //微信的
            mThirdLoginEntity?.unionid = hashMap["unionid"]?.toString()
            //cn如果是qq登录，还需要获取unionid,也就是调用其他接口
            mThirdLoginEntity?.loginType = "wx"  //cn 如果登录方式为qq  qq  微信 wx
            loginComplete(platform, hashMap)
        }
    }

    /**
     * Copies identity fields from the platform's local store into mThirdLoginEntity; those fields
     * get no value if the entity is still null.
     */
    fun loginComplete(
        platform: Platform,
        hashMap: HashMap<String, Any>,
    ) {
        mThirdLoginEntity?.openId = platform.db.userId
        mThirdLoginEntity?.avatar = platform.db.userIcon
        mThirdLoginEntity?.nickName = platform.db.userName
        // Only the gender "m" maps to "0"; "f", an empty string or null all become "1".
        mThirdLoginEntity?.sex = if ("m" == platform.db.userGender) "0" else "1" //cn 0 男 1 女
        // Only the "province" and "city" keys are read, and city is stored as district; a missing
        // key leaves that field null.
        for ((key, value) in hashMap) {
            if (key == "province") {
                mThirdLoginEntity?.province = value?.toString()
            }
            if (key == "city") {
                mThirdLoginEntity?.district = value?.toString()
            }
        }
        // The login is not started directly here; it is queued as MSG_LOGIN with the platform
        // attached, so handleMessage can clear that platform's account and then call loginByThird.
        val msg = Message()
        msg.what = MSG_LOGIN
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
    }

    /**
     * The dialog is closed here and again in handleMessage, which shows "取消登录".
     */
    override fun onCancel(platform: Platform?, action: Int) {
        dismissQQDialog()
        val msg = Message()
        msg.what = MSG_AUTH_CANCEL
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
    }

    override fun onError(platform: Platform, action: Int, t: Throwable?) {
        dismissQQDialog()
        val msg = Message()
        msg.what = MSG_AUTH_ERROR
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
        // On error the authorization is also dropped, so a retry starts from a clean state.
        platform.removeAccount(true)
    }

    /**
     * QQ 获取unionid
     */
    private fun getQQUnionid(
        platform: Platform,
        hashMap: HashMap<String, Any>,
    ) {
        // Requests the unionid for the QQ account with the token the platform already holds, and
        // sends it as a plain string.
        OkGo.get<String>("https://graph.qq.com/oauth2.0/me?access_token=" + platform.db.token + "&unionid=1")
            .execute(object : JsonCallback<String>(this) {
                override fun onSuccess(response: Response<String>) {
                    super.onSuccess(response)
                    val str: String? = response.body()
                    // Splitting on ":" and keeping the last piece isolates the final value, for
                    // example "abc"} from a body ending in "unionid":"abc"}.
                    val temp = str?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    val content = temp?.get(temp.size - 1) //如： "xxxxx"}
                    val result =
                        content?.split("\"".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    // Splitting "abc"} on the quote character gives "", "abc" and "}", so index 1
                    // is the bare unionid abc.
                    val unionid = result?.get(1)
                    mThirdLoginEntity?.unionid = unionid
                    mThirdLoginEntity?.loginType = "qq" //cn 如果登录方式为qq  qq  微信 wx
                    // Continues the shared path only after the unionid is set, so loginByThird
                    // sends it together with the other profile fields.
                    loginComplete(platform, hashMap)
                }
            })
    }

}

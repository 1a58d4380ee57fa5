/*
 * Binds a phone number and password to the current member. Tapping the code button posts a bind
 * SMS request, and only a successful send starts a 60-second countdown on that button. Tapping
 * confirm shows a wait dialog, checks the inputs through canRegister, then posts the bind request
 * to Urls.MEMBER. A successful bind saves the returned user, sets the login flag and closes the
 * dialog. The timer is kept in a field so onDestroy can cancel it.
 */
package app.aldetra.cn.ui.activity

import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.SharedPreferencesUtils
import app.aldetra.cn.util.ToastUtils
import app.aldetra.cn.util.UserOperateUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

class BindActivity : BaseInternetActivity() {
    /**
     * 加载初始化数据
     */
    override fun initAllViews() {
        setTopTitle("绑定手机号", titleColor = R.color.white, bgResId = R.color.color_e24848,leftIconResId = R.drawable.back_white)
        setStatusBarColor(0xFF1C75E4.toInt())
        setLightStatusBarForM(this,false)
    }

    /**
     * 初始化组件的点击事件或首长事件等监听
     */
    override fun initViewsListener() {
        findViewById<TextView>(R.id.mOverallRegisterConfirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).setOnClickListener(this)
    }

    /**
     * 设置布局文件ID
     */
    override fun setLayoutResourceId(): Int = R.layout.activity_bind


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mOverallRegisterGetVerificationCodeView -> {//验证码

                sendSmsCode()
            }
            R.id.mOverallRegisterConfirmBtn -> {//绑定

                // An empty code is rejected before the wait dialog appears, so this path has no
                // dialog to dismiss.
                if (OtherUtil.getContentLength(findViewById<EditText>(R.id.mOverallRegisterVerificationCodeView)) <= 0) {
                    ToastUtils.showShort(this, "请输入验证码")
                } else {
                    showQQWaitDialog()
                    // The wait dialog is already showing, so a failed check must dismiss it here.
                    // On success it stays up until the bind callback closes it.
                    if (canRegister())
                        binding()
                    else dismissQQDialog()
                }

            }

        }
    }


    /**
     *  输入验证
     */
    private fun canRegister(): Boolean {
        // Checks run in order and only the first failure is toasted. The phone must be exactly 11
        // characters, the password at least 6 (5 fails, 6 passes), and the code must not be empty.
        return when {
            OtherUtil.getContentLength(findViewById<EditText>(R.id.mOverallRegisterPhoneNumberEt)) != 11 -> {
                ToastUtils.showShort(this, "手机号长度不正确")
                false
            }
            6 > OtherUtil.getContentLength(findViewById<EditText>(R.id.mOverallRegisterPasswordViewEt)) -> {
                ToastUtils.showShort(this, "密码长度必须大于6位")
                false
            }
            OtherUtil.getContentLength(findViewById<EditText>(R.id.mOverallRegisterVerificationCodeView)) <= 0 -> {
                ToastUtils.showShort(this, "验证码输入有误")
                false
            }
            else -> true
        }
    }

    private var mTimer: CountDownTimer? = null

    /**
     * 倒计时功能
     */
    private fun downTime() {
        // Runs for 60 000 ms with a tick every 1 000 ms, and the label shows whole seconds left.
        // For example, 42 300 ms left shows 重发(42s). The button stays unclickable until onFinish.
        mTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).setTextColor(ContextCompat.getColor(this@BindActivity, R.color.grayDark))
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).text = "重发(" + millisUntilFinished / 1000 + "s)"
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).isClickable = false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).setTextColor(ContextCompat.getColor(this@BindActivity, R.color.black))
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).text = "重新发送"
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).isEnabled = true
                findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView).isClickable = true
                mTimer?.cancel()

            }
        }
        mTimer?.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops pending ticks from updating this activity's views after it is
        // destroyed.
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
    }

    /**
     *  绑定
     */
    private fun binding() {
        // way=edit, sent together with member_id, mobile, password and code, makes this request
        // the bind. The field values are read again at send time.
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
                .params("member_id", UserOperateUtil.getUserId())
                .params("mobile", OtherUtil.getContent(findViewById<EditText>(R.id.mOverallRegisterPhoneNumberEt)))
                .params("password", OtherUtil.getContent(findViewById<EditText>(R.id.mOverallRegisterPasswordViewEt)))
                .params("way", "edit")
                .params("code", OtherUtil.getContent(findViewById<EditText>(R.id.mOverallRegisterVerificationCodeView)))
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        // The returned user data replaces the stored user. isLogin is then set to
                        // true before the dialog closes with the success message.
                        UserOperateUtil.saveUser(response.body()?.data)
                        SharedPreferencesUtils.putData("isLogin", true)
                        dismissQQDialog("绑定成功")
                    }
                })

    }

    /**
     * 发送验证码
     */
    private fun sendSmsCode() {
        // way=sendSms with classify=bind requests a code for the mobile typed at the moment of the
        // tap.
        OkGo.post<String>(Urls.MEMBER)
                .params("mobile", OtherUtil.getContent(findViewById<EditText>(R.id.mOverallRegisterPhoneNumberEt)))
                .params("way", "sendSms")
                .params("classify", "bind")
                .execute(object : StringCallback(this, msgSuccess = "验证码已发送到您的手机，请注意查收！", msgLoading = "发送中") {
                    override fun onSuccess(response: Response<String>) {
                        super.onSuccess(response)
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the button clickable.
                        downTime()
                    }
                })


    }

    /**
     *  设置当前界面是否需要加载框
     */
    override fun needLoadingView(): Boolean = false
}

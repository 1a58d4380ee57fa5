/*
 * Shows the logged-in user's avatar, nickname and binding status, and lets the user change the
 * avatar or link a WeChat account. loadFromServer reads the cached user into mUserEntity and sets
 * the phone row's label. onClick uses that label to choose between the phone-binding screen and
 * WeChat authorization. A cropped avatar comes back through onActivityResult and is uploaded by
 * upLoadHead. The WeChat path runs authorize, then onComplete, then binding, while onCancel and
 * onError only close the wait dialog. Both network paths post way=edit to Urls.MEMBER and save the
 * returned user.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.GlideUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.UserOperateUtil

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_edit_user_info.*

class EditUserInfoActivity : BaseInternetActivity(), View.OnClickListener  , PlatformActionListener {
    // Null until loadFromServer runs, so the safe calls in onComplete change nothing if
    // authorization finishes first.
    private var mUserEntity: UserEntity? = null
    // Filled with the platform user id in onComplete.
    private var mOpenId: String = ""

    override fun initAllViews() {
        setTopTitle("编辑资料", 0, R.color.white, leftIconResId = R.drawable.back_white, bgResId = R.color.color_e24848)
        setStatusBarColor(0xFF1C75E4.toInt())
        setLightStatusBarForM(this, false)
    }

    override fun initViewsListener() {
        mEditUserInfoAvatarLl.setOnClickListener(this)
        mEditUserInfoNameLl.setOnClickListener(this)
        mEditUserInfoPhoneLl.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mEditUserInfoAvatarLl -> callAlbum(needCrop = true)
            R.id.mEditUserInfoNameLl -> LaunchUtil.startEditNicknameActivity(this, OtherUtil.getContent(mEditNicknameTv))
            R.id.mEditUserInfoPhoneLl -> {
                // The label text doubles as state: loadFromServer sets it to this wording only
                // when mobile is empty, so that case opens BindActivity and any other label starts
                // WeChat authorization.
                if(OtherUtil.getContent(mBindTitleTv) =="绑定手机号"){
                    LaunchUtil.launch(this, BindActivity::class.java)
                }else {
                    val plat = ShareSDK.getPlatform(Wechat.NAME)
                    authorize(plat)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 裁剪完成后上传头像
        if (requestCode == 103) {
            upLoadHead()
        }
    }

    override fun loadFromServer() {
        super.loadFromServer()
        // The !! throws when no user is cached, so this screen requires a logged-in user.
        val userInfo = UserOperateUtil.getUserInfo()!!
        mUserEntity = userInfo
        GlideUtil.displayCircle(this, userInfo.info.headimgurl, mAvatarRiv)
        mEditNicknameTv.text = userInfo.account
        if (TextUtils.isEmpty(userInfo.mobile)) {
            mBindTitleTv.text = "绑定手机号"
            mBindPhoneTv.text = "未绑定"
        } else {
            mBindPhoneTv.text = "已绑定"
        }
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_edit_user_info
    }

    private fun upLoadHead() {
        // Multipart upload of mCropFile as headimgurl_encode. On success the local crop file is
        // shown at once and the returned user replaces the stored one.
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
                .isMultipart(true)
                .params("way", "edit")
                .params("member_id", UserOperateUtil.getUserId())
                .addFileParams("headimgurl_encode", arrayListOf(mCropFile))
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this@EditUserInfoActivity, msgSuccess = "上传成功") {
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        GlideUtil.displayHead(this@EditUserInfoActivity, mCropFile, mAvatarRiv)
                        UserOperateUtil.saveUser(response.body()?.data)
                    }
                })
    }

    /** 授权  */
    private fun authorize(plat: Platform) {
        showQQWaitDialog("绑定中...")
        // The listener is set before showUser so that onComplete, onCancel and onError reach this
        // activity.
        plat.platformActionListener = this
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false)
        // 获取用户资料
        plat.showUser(null)
    }


    // Fills the avatar and account only when they are empty and always overwrites unionid and sex.
    // For example, gender "m" gives sex 0, and "f" or an empty value gives 1.
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        dismissQQDialog()
        mOpenId = platform.db.userId
        if (TextUtils.isEmpty(mUserEntity?.info?.headimgurl)) {
            mUserEntity?.info?.headimgurl = platform.db.userIcon
        }
        if (TextUtils.isEmpty(mUserEntity?.account)) {
            mUserEntity?.account = platform.db.userName
        }
        mUserEntity?.unionid = hashMap["unionid"]?.toString()
        mUserEntity?.info?.sex?.value = if (platform.db.userGender != "m") 1 else 0
        binding()
    }

    override fun onCancel(platform: Platform?, i: Int) {
        // Closes the dialog started in authorize with a cancel message.
        dismissQQDialog("已取消", 1)
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable?) {
        dismissQQDialog("绑定失败，请联系我们", 1)
    }

    private fun binding() {
        // Only member_id and the unionid set in onComplete are posted, and the avatar, account and
        // sex filled into mUserEntity are not sent. On success the server's user replaces the
        // cached one and the row shows bound.
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
                .params("way", "edit")
                .params("member_id", UserOperateUtil.getUserId())
                .params("wx_unionid", mUserEntity?.unionid)
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this@EditUserInfoActivity, isShowLoadingDialog = true, msgLoading = "绑定中", msgSuccess = "绑定成功") {
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        UserOperateUtil.saveUser(response.body()?.data)
                        mBindPhoneTv.text = "已绑定"
                    }
                })
    }

}

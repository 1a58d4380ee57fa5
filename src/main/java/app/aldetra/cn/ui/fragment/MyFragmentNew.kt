package app.aldetra.cn.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.MessageReadStatusEntity
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.ui.activity.ContactUseActivity
import app.aldetra.cn.ui.activity.EditUserInfoActivity
import app.aldetra.cn.ui.activity.FeedbackActivity
import app.aldetra.cn.ui.activity.MessageActivity
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.activity.SettingActivity
import app.aldetra.cn.ui.activity.VideoTutorialActivity
import app.aldetra.cn.util.ContactUtil
import app.aldetra.cn.util.GlideUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.StringUtils
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.dialog.SharedDialog

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.fragment_my_new.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyFragmentNew : BaseFragment() {

    override fun visiableForUser() {
        super.visiableForUser()
        activity?.let { setLightStatusBarForM(it, false) }

    }

    override fun needLoading(): Boolean {
        return false
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.fragment_my_new
    }


    override fun initAllViews() {
        activity?.let { setLightStatusBarForM(it, false) }
    }

    override fun initViewsListener() {
        mSettingIv.setOnClickListener(this)
        mEditUserInfoLl.setOnClickListener(this)
        mOpenVipIv.setOnClickListener(this)

        mLianxiwomenLayout.setOnClickListener(this)
        mYijianfankuiLayout.setOnClickListener(this)
        mPingjiayixiaLayout.setOnClickListener(this)
        mFenxianghaoyouLayout.setOnClickListener(this)
        mHeadIv.setOnClickListener(this)
        mUnReadCountTv.setOnClickListener(this)
        mMessageIv.setOnClickListener(this)
        mCleanContactsLayout.setOnClickListener(this)
        mMyVideoLayout.setOnClickListener(this)
        mMyVipLayout.setOnClickListener(this)
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        if (UserOperateUtil.isCurrentLoginDirectlyLogin(activity)) {
            when (v.id) {
                R.id.mSettingIv -> {
                    startActivity(Intent(activity, SettingActivity::class.java))
                }
                R.id.mEditUserInfoLl -> {
                    LaunchUtil.launch(activity, EditUserInfoActivity::class.java)
                }
                //开通会员或者会员中心
                R.id.mOpenVipIv, R.id.mMyVipLayout -> {
                    LaunchUtil.launch(activity, OpenVipNewActivity::class.java)
                }
                R.id.mLianxiwomenLayout -> {
                    LaunchUtil.launch(activity, ContactUseActivity::class.java)
                }
                R.id.mYijianfankuiLayout -> {
                    startActivity(Intent(activity, FeedbackActivity::class.java))
                }
                R.id.mPingjiayixiaLayout -> {
                    val uri = Uri.parse("market://details?id=${activity?.packageName}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showShort("尚未安装应用市场")
                    }
                }
                R.id.mFenxianghaoyouLayout -> {
                    SharedDialog().show(fragmentManager, "share")
                }
                R.id.mUnReadCountTv, R.id.mMessageIv -> {
                    LaunchUtil.launch(activity, MessageActivity::class.java)
                }
                R.id.mHeadIv -> {

                }
                R.id.mMyVideoLayout -> {
                    LaunchUtil.launch(context, VideoTutorialActivity::class.java)
                }
                R.id.mCleanContactsLayout -> {
                    PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String?>) {

                            CustomDialog.build((activity as AppCompatActivity), R.layout.dialog_clean_contact,
                                    object : CustomDialog.OnBindView {
                                        override fun onBind(dialog: CustomDialog?, v: View) {
                                            v.findViewById<TextView>(R.id.mSureTv).setOnClickListener {
                                                dialog?.doDismiss()
                                                showLoadingDialog("删除中")
                                                GlobalScope.launch {
                                                    delay(1000)
                                                    ContactUtil.batchDelContact(context)
                                                    // 回到主线程关闭加载框
                                                    activity?.runOnUiThread {
                                                        dismissLoadingDialog("删除记录成功")
                                                    }
                                                }
                                            }
                                            v.findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
                                                dialog?.doDismiss()
                                            }
                                        }
                                    }).setCancelable(true)
                                    .show()
                        }

                        override fun onDenied(permissionsDeniedForever: List<String?>, permissionsDenied: List<String?>) {
                            ToastUtils.showShort("缺少通讯录的读写权限")
                        }
                    }).request()
                }
                else -> {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserOperateUtil.isCurrentLoginNoDialog()) {
            //刷新用户信息
            refreshUserInfo()
            getUnReadMessageCount()
        } else {
            refreshView(false)
        }
    }

    private fun refreshUserInfo() {
        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER).params("way", "byid").params("member_id", UserOperateUtil.getUserId())
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        val userEntity = response.body()?.data
                        UserOperateUtil.saveUser(userEntity)
                        refreshView(true, userEntity)
                    }

                })
    }


    private fun getUnReadMessageCount() {
        OkGo.post<LzyResponse<MessageReadStatusEntity>>(Urls.NOTICE).params("way", "count").params("member_id", UserOperateUtil.getUserId())
                .execute(object : JsonCallback<LzyResponse<MessageReadStatusEntity>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<MessageReadStatusEntity>>) {
                        super.onSuccess(response)
                        val data = response.body().data
                        if (data.unread > 0) {
                            mUnReadCountTv.text = data.unread.toString()
                            mUnReadCountTv.visibility = View.VISIBLE
                        } else {
                            mUnReadCountTv.visibility = View.GONE
                        }
                    }
                })
    }

    private fun refreshView(isLogin: Boolean = false, user: UserEntity? = null) {
        if (isLogin) {
            GlideUtil.displayAll(activity, user?.info?.headimgurl, mHeadIv)
            mNickNameTv.text = user?.account
            if (UserOperateUtil.isVip()) {
                mNickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.let { ContextCompat.getDrawable(it, R.drawable.my_vip_icon) }, null)
                mVipStatusTagTv.text = "已开通会员"
            } else {
                mNickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                mVipStatusTagTv.text = "您还不是会员"
            }

            mIdTv.text = StringUtils.insertFront(user?.id, "ID ")
            mIdTv.visibility = View.VISIBLE
        } else {
            mHeadIv.setImageResource(R.drawable.default_header)
            mNickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mNickNameTv.text = "登录/注册"
            mNickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mIdTv.visibility = View.GONE
            mVipStatusTagTv.text = "您还不是会员"

        }
    }
}

/*
 * Shows the user's membership state and refreshes it from the server on every resume and whenever
 * one of two event-bus strings arrives. refreshUserInfo runs only for a logged-in user and fetches
 * the member by id. It saves the result, then fills the avatar, the account name and either the
 * VIP status and time or a not-VIP message. registerEventBus in initAllViews is what lets onUpdate
 * receive events.
 */
package app.aldetra.cn.ui.activity

import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.GlideUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.UserOperateUtil

import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_open_vip_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开通VIP
 */

class OpenVipNewActivity : BaseInternetActivity() {

    /**
     * Only ever set to true in this class and never reset here.
     */
    var mAlreadyInvite = false

    override fun setLayoutResourceId(): Int = R.layout.activity_open_vip_new

    override fun needLoadingView(): Boolean = false

    /**
     * Returns true for the base class's isBaseOnWidth setting.
     */
    override fun isBaseOnWidth(): Boolean = true

    override fun initAllViews() {
        setTopTitle("购买会员",0,R.color.white,null, 0,R.drawable.back_white,android.R.color.transparent)
        registerEventBus()

        //状态栏透明和间距处理
        StatusBarUtil.setTranslucentForImageView(this,0,findViewById(R.id.mTitleLayout))
    }

    override fun initViewsListener() {
        mVipIntroduceTv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.mVipIntroduceTv->{
                // Opens the VIP introduction page only when the login check passes.
                if (UserOperateUtil.isCurrentLogin(this)){
                    LaunchUtil.startWebViewActivity(this,"VIP介绍","http://articles.example/index/Article?id=6")
                }
            }
        }
    }

    private fun refreshUserInfo(){
        if (UserOperateUtil.isCurrentLoginNoDialog()){
            OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
                .params("way","byid")
                .params("member_id",UserOperateUtil.getUserId())
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this){
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        val responseData = response.body()?.data
                        // The user is saved before the VIP branch below is chosen, so isVip runs
                        // after the new data is stored.
                        UserOperateUtil.saveUser(responseData)
                        GlideUtil.displayCircle(this@OpenVipNewActivity,responseData?.info?.headimgurl,mHeaderIv)

                        val staffId= responseData?.info?.staff_id
                        // Any value other than "0" sets the flag, including a null staff_id or a
                        // null response.
                        if (staffId != "0"){
                            mAlreadyInvite = true
                        }

                        mNickNameTv.text = responseData?.account

                        // In the VIP case all three VIP views are shown and the note says purchase
                        // extends the expiry. Otherwise they are hidden, so the layout never keeps
                        // stale VIP data after a refresh.
                        if (UserOperateUtil.isVip()){
                            mVipTagIv.visibility = View.VISIBLE
                            mVipStatusTv.text = responseData?.status?.text
                            mVipStatusTv.visibility = View.VISIBLE
                            mVipTimeTv.text = responseData?.vip_time?.text
                            mVipTimeTv.visibility = View.VISIBLE
                            mNotVipTv.text = "到期，购买后有效期将延长"
                        }else{
                            mVipTagIv.visibility = View.GONE
                            mVipStatusTv.visibility = View.GONE
                            mVipTimeTv.visibility = View.GONE
                            mNotVipTv.text = "您未购买VIP"
                        }
                    }
                })
        }
    }

    /**
     * Refreshing here means returning from a purchase or another screen always reloads the member
     * data.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(operate : String){
        if (operate == "购买会员卡成功" || operate == "邀请码通过"){
            refreshUserInfo()
        }
    }
}

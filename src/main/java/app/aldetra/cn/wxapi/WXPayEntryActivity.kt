/*
 * Receives WeChat payment results for the app and turns them into dialogs and sticky EventBus
 * messages. initAllViews creates the WeChat API object and passes it the launching intent, and
 * onNewIntent passes along later intents; the SDK then calls onResp with the payment outcome.
 */
package app.aldetra.cn.wxapi

import android.content.Intent

import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.constant.WechatPayType
import app.aldetra.cn.util.EventBusUtil

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    override fun setLayoutResourceId(): Int {
        return 0
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Setting the intent first makes later getIntent calls return this newer intent; the safe
        // call skips dispatch if initAllViews has not yet created api.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun initAllViews() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun initViewsListener() {}

    // 微信发送的请求将回调到onReq方法
    override fun onReq(req: BaseReq) {}

    //发送到微信请求的响应结果
    override fun onResp(resp: BaseResp) {
        // Any other error code reaches the empty else branch, so no dialog is shown.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL ->
                dismissQQDialog("取消支付", 1, true)
            BaseResp.ErrCode.ERR_OK ->
                if (WechatPayType.TYPE == 0) {
                    dismissQQDialog("购买会员卡成功", 0, true)
                    EventBusUtil.postSticky("购买会员卡成功")
                } else if (WechatPayType.TYPE == 1) {
                    EventBusUtil.postSticky("短信充值成功")
                    dismissQQDialog("短信充值成功", 0, true)
                }
            BaseResp.ErrCode.ERR_COMM -> {
                dismissQQDialog("支付失败", 1, true)
            }
            else -> {
            }
        }
    }
}

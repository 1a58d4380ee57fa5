/*
 * Builds and sends a WeChat Pay request from the order fields in a WechatPayEntity. init stores
 * the type in the shared WechatPayType.TYPE and keeps the activity and entity in fields. It then
 * calls pay, which reads those fields, so init is the only entry point.
 */
package app.aldetra.cn.pay

import android.app.Activity

import app.aldetra.cn.constant.WechatPayType
import app.aldetra.cn.pay.model.WechatPayEntity

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatPayUtil {
    private var info: WechatPayEntity? = null
    private lateinit var mActivity: Activity
    fun init(context: Activity, info: WechatPayEntity, type: Int = 0) {
        WechatPayType.TYPE = type
        mActivity = context
        this.info = info
        pay()
    }

    private fun pay() {
        val iwxapi = WXAPIFactory.createWXAPI(mActivity, null) //初始化微信api
        val payRequest = PayReq()
        // Every value comes from info?.info, so a missing entity or inner object leaves that
        // request field null.
        iwxapi.registerApp(info?.info?.appid)
        payRequest.appId = info?.info?.appid
        payRequest.partnerId = info?.info?.partnerid
        payRequest.prepayId = info?.info?.prepayid
        payRequest.packageValue = "Sign=WXPay" //固定值Sign=WXPay
        payRequest.nonceStr = info?.info?.noncestr
        payRequest.timeStamp = info?.info?.timestamp
        payRequest.sign = info?.info?.sign
        payRequest.checkArgs()
        iwxapi.sendReq(payRequest) //发送调起微信的请求
    }
}

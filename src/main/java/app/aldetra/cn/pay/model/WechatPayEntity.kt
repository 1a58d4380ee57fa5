/*
 * WeChat payment order result; the nullable info holds the app, partner, prepay, nonce, timestamp
 * and sign strings.
 */
package app.aldetra.cn.pay.model

/**
 * 微信支付下单结果
 */
class WechatPayEntity {
    var info: Info? = null

    class Info {
        var appid: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var noncestr: String = ""
        var timestamp: String = ""
        var sign: String = ""
    }
}

package app.aldetra.cn.constant

/** 微信支付类型：0 会员卡，1 短信充值 */
object WechatPayType {
    var TYPE = 0
}

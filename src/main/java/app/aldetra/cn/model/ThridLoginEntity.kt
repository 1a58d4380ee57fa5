/*
 * Profile fields from a third-party login, each a nullable string defaulting to null.
 */
package app.aldetra.cn.model

/**
 * 第三方登录信息
 */
class ThridLoginEntity {
    var openId: String? = null
    var loginType: String? = null
    var sex: String? = null
    var province: String? = null
    var district: String? = null
    var avatar: String? = null
    var unionid: String? = null
    var nickName: String? = null
}

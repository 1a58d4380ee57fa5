/*
 * Serializable current user that UserOperateUtil saves as JSON; isVip treats status.value above 0
 * as VIP, and an empty id counts as logged out.
 */
package app.aldetra.cn.model

import java.io.Serializable

/**
 * 用户信息
 */
class UserEntity : Serializable {
    var id: String = ""
    var account: String = ""
    var mobile: String = ""
    var unionid: String? = null
    /** 个人版购买的省份 adcode，逗号分隔 */
    var adcode: String? = null
    var info: Info = Info()
    /** 会员等级：0 普通用户，1 个人版，2 企业版 */
    var status: ValueText = ValueText()
    var vip_time: VipTime = VipTime()

    class Info : Serializable {
        var headimgurl: String = ""
        var staff_id: String = ""
        var sex: ValueText = ValueText()
    }

    /**
     * Numeric value paired with its display text, shared by status and sex.
     */
    class ValueText : Serializable {
        var value = 0
        var text: String = ""
    }

    class VipTime : Serializable {
        var text: String = ""
    }
}

/*
 * Membership price option; price stays a string, and isSelect marks the chosen row.
 */
package app.aldetra.cn.model

/**
 * 会员价格
 */
class VipPriceEntity {
    var id = 0
    var title: String = ""
    var price: String = "0"
    var isSelect = false
}

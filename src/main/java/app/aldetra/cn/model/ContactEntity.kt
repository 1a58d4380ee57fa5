package app.aldetra.cn.model

/** 通讯录联系人 */
class ContactEntity(val mobile: String, val name: String)

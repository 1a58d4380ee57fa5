/*
 * Holds a single integer, the number of unread messages.
 */
package app.aldetra.cn.model

/** 未读消息数 */
class MessageReadStatusEntity {
    var unread = 0
}

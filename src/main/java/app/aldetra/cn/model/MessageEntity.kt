/*
 * Serializable system message whose create_time, in seconds, feeds MessageAdapter's time label.
 */
package app.aldetra.cn.model

import java.io.Serializable

/**
 * 系统消息
 */
class MessageEntity : Serializable {
    var id = 0
    var title: String = ""
    var content: String = ""
    /** 时间戳（秒） */
    var create_time = 0L
}

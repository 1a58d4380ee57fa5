/*
 * data may hold any value, or null, so readers must check its type.
 */
package com.lzy.okgo.model

import java.io.Serializable

/**
 * 服务器返回的数据，data 不定类型
 */
class LzyResponse2 : Serializable {
    var data: Any? = null
}

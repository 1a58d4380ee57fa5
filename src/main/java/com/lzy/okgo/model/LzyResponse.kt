package com.lzy.okgo.model

import java.io.Serializable

/**
 * 服务器返回的数据 {code, msg, data}
 */
@Suppress("UNCHECKED_CAST")
class LzyResponse<T> : Serializable {
    var code = 0
    var msg: String = ""
    var data: T = null as T
}

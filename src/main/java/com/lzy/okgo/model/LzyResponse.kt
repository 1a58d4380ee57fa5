package com.lzy.okgo.model

import java.io.Serializable

/**
 * 服务器返回的数据 {code, msg, data}，code、msg 由 JsonConvert 检查
 */
@Suppress("UNCHECKED_CAST")
class LzyResponse<T> : Serializable {
    var data: T = null as T
}

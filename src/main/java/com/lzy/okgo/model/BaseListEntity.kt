/*
 * data starts as null cast to T, so it reads null until assigned.
 */
package com.lzy.okgo.model

import java.io.Serializable

/**
 * 分页列表 {data, count}
 */
@Suppress("UNCHECKED_CAST")
class BaseListEntity<T> : Serializable {
    var data: T = null as T
}

/*
 * Endpoint addresses formed by appending a path to the base from system property app.server, read
 * on every access, so a base set at runtime applies to later reads; the base needs a trailing
 * slash.
 */
package com.lzy.okgo

/**
 * 接口地址，服务器根地址取系统属性 app.server
 */
object Urls {
    private val BASE: String get() = System.getProperty("app.server", "http://api.aldetra.example/")

    val MEMBER get() = BASE + "member"
    val NOTICE get() = BASE + "notice"
    val ARTICLE get() = BASE + "article"
    val KEYWORD get() = BASE + "keyword"
    val AMAP get() = BASE + "amap"
    val PARAGRAPH get() = BASE + "paragraph"
    val MOBILE get() = BASE + "mobile"
    val PRICE get() = BASE + "price"
    val INDENT get() = BASE + "indent"
    val GUESTBOOK get() = BASE + "guestbook"
    val VERSION get() = BASE + "version"
}

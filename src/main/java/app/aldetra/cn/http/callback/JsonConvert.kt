/*
 * Turns an HTTP body into the requested type: raw text for String, otherwise Gson output after
 * checking the envelope code and whether the list is empty.
 */
package app.aldetra.cn.http.callback

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.exception.EmptyException
import com.lzy.okgo.exception.NoMoreDataException
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import java.lang.reflect.Type

/**
 * 解析服务器返回的 {code, msg, data}；page 为请求的页码（无分页时为 "-1"）
 */
class JsonConvert(private val type: Type?, private val page: String) {

    @Suppress("UNCHECKED_CAST")
    fun <T> convertResponse(response: okhttp3.Response): T? {
        val body = response.body()?.string()
        response.close()
        if (type == String::class.java) return body as T?
        val json = JsonParser.parseString(body).asJsonObject
        val msg = json.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: ""
        // Only code 200 passes; 401 throws a re-login message, and any other or missing code
        // throws with the server's msg.
        when (json.get("code")?.asInt) {
            200 -> {}
            401 -> throw IllegalStateException("请重新登陆")
            else -> throw IllegalStateException(msg)
        }
        val result: Any = Gson().fromJson(json, type)
        val data = (result as? LzyResponse<*>)?.data
        val list = (data as? BaseListEntity<*>)?.data ?: data
        if (list is Collection<*> && list.isEmpty()) {
            // An empty list on page "1" or unpaged "-1" means no data; on later pages it means no
            // more data.
            if (page == "-1" || page == "1") throw EmptyException("暂无数据") else throw NoMoreDataException("没有更多数据了")
        }
        return result as T
    }
}

// Stand-in for the app's backend (not available): an in-process HTTP server answering the app's endpoints.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

object ReplacementServer {
    private val gson = Gson()
    private var base: String? = null
    private lateinit var seed: Data
    private val members = ArrayList<Member>()
    private val notices = ArrayList<Notice>()
    private val orders = HashMap<String, Order>()
    private val sms = HashMap<String, String>()
    private val files = HashMap<String, ByteArray>()
    private val used = HashMap<String, Pair<String, Int>>()
    private val uploads = HashMap<String, ArrayList<String>>()
    val guestbook = ArrayList<Map<String, String>>()
    private var seq = 0

    @Synchronized
    fun start(): String {
        base?.let { return it }
        reset()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        base = "http://127.0.0.1:${s.address.port}/"
        System.setProperty("app.server", base!!)
        return base!!
    }

    @Synchronized
    fun reset() {
        seed = gson.fromJson(File("stubs/server/data.json").readText(), Data::class.java)
        listOf(members, notices, guestbook).forEach { it.clear() }
        listOf(orders, sms, files, used, uploads).forEach { it.clear() }
        seed.members.forEach { addMember(it) }
    }

    /** 测试用：订单已支付，会员开通所购套餐 */
    @Synchronized
    fun payOrder(orderId: String) {
        val o = orders.getValue(orderId)
        if (o.paid) return
        o.paid = true
        val m = members.first { it.id == o.member_id }
        val from = maxOf(System.currentTimeMillis() / 1000, m.vip_time.value)
        val end = from + 365L * 86400
        m.status = ValueText(o.price.id.toLong(), o.price.title)
        m.adcode = o.adcode
        m.vip_time = ValueText(end, SimpleDateFormat("yyyy-MM-dd").format(Date(end * 1000)) + "到期")
    }

    @Synchronized fun smsCode(phone: String): String? = sms[phone]
    @Synchronized fun member(id: String): Member? = members.find { it.id == id }
    @Synchronized fun orders(memberId: String): List<String> = orders.values.filter { it.member_id == memberId }.map { it.id }
    @Synchronized fun uploaded(memberId: String): List<String> = uploads[memberId] ?: listOf()
    /** 测试用：给服务器添加 POI */
    @Synchronized fun addPois(p: List<Poi>) { (seed.pois as MutableList<Poi>).addAll(p) }

    private fun addMember(m: Member): Member {
        members.add(m)
        seed.notices.forEachIndexed { i, n ->
            notices.add(Notice(++seq, m.id, n.title, n.content, System.currentTimeMillis() / 1000 - i * 3600L))
        }
        return m
    }

    private fun newMember(account: String) = addMember(Member((members.maxOf { it.id.toInt() } + 1).toString(), account))

    @Synchronized
    private fun handle(x: HttpExchange) {
        val path = x.requestURI.path.trim('/')
        val p = HashMap<String, String>()
        parseForm(x.requestURI.rawQuery, p)
        var file: ByteArray? = null
        val body = x.requestBody.readBytes()
        val type = x.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("multipart/")) file = parseMultipart(body, type.substringAfter("boundary=").trim('"'), p)
        else parseForm(String(body, Charsets.UTF_8), p)
        val mid = p["member_id"] ?: x.requestHeaders.getFirst("uid") ?: ""
        val me = members.find { it.id == mid }
        val out: Any? = try {
            when {
                path.startsWith("files/") -> files[path.substring(6)] ?: throw NoSuchElementException()
                path == "amap/poi" -> poi(p)
                path == "amap/district" -> district(p["keywords"] ?: "")
                else -> answer(path, p["way"] ?: "", p, me, file)
            }
        } catch (e: Fail) {
            mapOf("code" to e.code, "msg" to e.message)
        } catch (e: NoSuchElementException) {
            null
        }
        val bytes = when (out) {
            null -> ByteArray(0)
            is ByteArray -> out
            else -> gson.toJson(out).toByteArray()
        }
        x.responseHeaders.add("Content-Type", if (out is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
        x.sendResponseHeaders(if (out == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    private class Fail(val code: Int, msg: String) : RuntimeException(msg)

    private fun ok(data: Any?, msg: String = "操作成功") = mapOf("code" to 200, "msg" to msg, "data" to data)
    private fun need(m: Member?) = m ?: throw Fail(401, "请重新登陆")
    private fun paged(list: List<Any>, p: Map<String, String>): Any {
        val limit = p["limit"]?.toInt() ?: 10
        return mapOf("data" to list.drop(((p["page"]?.toInt() ?: 1) - 1) * limit).take(limit), "count" to list.size)
    }

    private fun answer(path: String, way: String, p: Map<String, String>, me: Member?, file: ByteArray?): Any? = when ("$path/$way") {
        "member/mob" -> {
            val phone = p["token"] ?: throw Fail(400, "登录失败")
            ok(members.find { it.mobile == phone } ?: newMember("用户" + phone.takeLast(4)).also { it.mobile = phone }, "登录成功")
        }
        "member/wx" -> {
            val oid = p["openid"] ?: throw Fail(400, "授权错误")
            val uid = p["unionid"]
            val m = members.find { it.openid == oid || (uid != null && it.unionid == uid) } ?: newMember(p["account_encode"] ?: "用户").also {
                it.unionid = uid
                it.info.headimgurl = p["headimgurl"] ?: ""
            }
            m.openid = oid
            ok(m, "登录成功")
        }
        "member/byid" -> ok(need(me))
        "member/edit" -> {
            val m = need(me)
            if (file != null) {
                val name = "head${++seq}.jpg"
                files[name] = file
                m.info.headimgurl = base + "files/" + name
            }
            p["account_encode"]?.let { m.account = it }
            p["wx_unionid"]?.let { m.unionid = it }
            p["mobile"]?.let {
                if (p["code"] == null || sms[it] != p["code"]) throw Fail(400, "验证码错误")
                sms.remove(it)
                m.mobile = it
            }
            ok(m, "修改成功")
        }
        "member/sendSms" -> {
            val phone = p["mobile"] ?: ""
            if (!phone.matches(Regex("1\\d{10}"))) throw Fail(400, "手机号格式不正确")
            // Only stores the code for smsCode to read; unlike a real SMS backend, nothing is sent
            // to the phone.
            sms[phone] = (100000..999999).random().toString()
            ok(null, "发送成功")
        }
        "notice/lists" -> { val id = need(me).id; ok(paged(notices.filter { it.member_id == id }.sortedByDescending { it.create_time }, p)) }
        "notice/count" -> { val id = need(me).id; ok(mapOf("unread" to notices.count { it.member_id == id && it.read == 0 })) }
        "notice/byid" -> ok(notices.first { it.id.toString() == p["id"] }.also { it.read = 1 })
        "notice/del" -> { notices.removeIf { it.id.toString() == p["id"] }; ok(null, "删除成功") }
        "article/lists" -> ok(paged(seed.articles.filter { it.classify.toString() == p["classify"] }, p))
        "keyword/hot" -> ok(paged(seed.keywords.map { mapOf("word" to it) }, p))
        "amap/city2" -> ok(seed.provinces.map { pv ->
            area(pv.name, pv.adcode, pv.cities.map { c -> area(c.name, c.adcode, c.districts.map { area(it.name, it.adcode, listOf()) }) })
        })
        "amap/city3" -> ok(seed.provinces.map { area(it.name, it.adcode, listOf()) })
        "paragraph/city" -> ok(seed.provinces.associate { pv -> pv.name to pv.cities.map { it.name } })
        "paragraph/mobile" -> {
            val c = seed.provinces.find { it.name == p["province_encode"] }?.cities?.find { it.name == p["district_encode"] }
                ?: throw Fail(400, "请选择目标城市")
            val segs = c.seg[if (p["classify"] == "1") 1 else 0]
            val n = minOf(p["number"]?.toIntOrNull() ?: 100, segs.size * 10000)
            val set = LinkedHashSet<String>()
            while (set.size < n) set.add(segs.random() + "%04d".format((0..9999).random()))
            ok(mapOf("mobile" to set.toList()))
        }
        "mobile/export" -> {
            val id = need(me).id
            val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val u = used[id]?.takeIf { it.first == today }?.second ?: 0
            val n = minOf(p["number"]?.toIntOrNull() ?: 0, 10000 - u)
            used[id] = today to u + n
            ok(mapOf("number" to n))
        }
        "mobile/add" -> {
            uploads.getOrPut(need(me).id) { ArrayList() }.add((p["keyword_encode"] ?: "") + ":" + (p["mobile_encode"] ?: ""))
            ok(null)
        }
        "price/vip" -> ok(seed.prices)
        "indent/add" -> {
            val m = need(me)
            val price = seed.prices.find { it.id.toString() == p["price_id"] } ?: throw Fail(400, "请选择套餐")
            val adcode = if (price.title == "个人版") p["adcode"] ?: "" else ""
            if (price.title == "个人版" && adcode.split(",").size != 5) throw Fail(400, "请选择5个服务地区")
            val o = Order("AD" + System.currentTimeMillis() + (++seq), m.id, price, adcode, p["payment"] ?: "")
            orders[o.id] = o
            // Unlike a real payment backend, these order strings carry no signature Alipay or
            // WeChat Pay would accept, and nothing is charged; an order becomes paid only through
            // payOrder.
            when (o.payment) {
                "appalipay" -> ok("app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=${o.id}&total_amount=${price.price}&subject=${price.title}")
                "appwxpay" -> ok(mapOf("info" to mapOf("appid" to "wx0000000000000000", "partnerid" to "1900000109", "prepayid" to o.id,
                    "noncestr" to o.id.reversed(), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to o.id.hashCode().toString(16))))
                else -> throw Fail(400, "不支持的支付方式")
            }
        }
        "guestbook/add" -> {
            guestbook.add(mapOf("member_id" to (me?.id ?: ""), "content" to (p["content_encode"] ?: ""), "wx" to (p["wx"] ?: ""), "qq" to (p["qq"] ?: "")))
            ok(null, "提交成功")
        }
        else -> if (path == "version") ok(seed.versions.filter { it.channel == p["channel"] }.maxByOrNull { it.version_code } ?: throw Fail(400, "无此渠道"))
        else throw NoSuchElementException()
    }

    private fun area(name: String, adcode: String, child: List<Any>) = mapOf("name" to name, "adcode" to adcode, "_child" to child)

    private fun inPoly(lon: Double, lat: Double, poly: List<DoubleArray>): Boolean {
        var c = false
        for (i in poly.indices) {
            val a = poly[i]
            val b = poly[(i + poly.size - 1) % poly.size]
            if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) c = !c
        }
        return c
    }

    private fun poi(p: Map<String, String>): Any {
        val kw = p["keywords"] ?: ""
        val poly = p["polygon"]?.split(";")?.map { pt -> pt.split(",").map { it.toDouble() }.toDoubleArray() }
        val city = p["city"]?.replace(Regex("(00)+$"), "")
        val all = seed.pois.filter { it.title.contains(kw) && (poly == null || inPoly(it.lon, it.lat, poly)) && (city == null || it.adcode.startsWith(city)) }
        val page = p["page"]?.toInt() ?: 1
        val offset = p["offset"]?.toInt() ?: 20
        return mapOf("count" to all.size, "pois" to all.drop((page - 1) * offset).take(offset))
    }

    private fun district(k: String): Any {
        val list = ArrayList<Map<String, String>>()
        for (pv in seed.provinces) {
            val ds = pv.cities.flatMap { it.districts }
            if (pv.name == k || pv.adcode == k) list.add(zone(pv.name, pv.adcode, ds))
            for (c in pv.cities) {
                if (c.name == k || c.adcode == k) list.add(zone(c.name, c.adcode, c.districts))
                c.districts.filter { it.name == k || it.adcode == k }.forEach { list.add(zone(it.name, it.adcode, listOf(it))) }
            }
        }
        return mapOf("districts" to list)
    }

    private fun zone(name: String, adcode: String, ds: List<District>) =
        mapOf("name" to name, "adcode" to adcode, "polyline" to ds.joinToString("|") { it.boundary })

    private fun parseForm(s: String?, p: MutableMap<String, String>) {
        s?.split("&")?.filter { it.isNotEmpty() }?.forEach {
            val v = URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            if (v.isNotEmpty()) p[URLDecoder.decode(it.substringBefore("="), "UTF-8")] = v
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String, p: MutableMap<String, String>): ByteArray? {
        var file: ByteArray? = null
        val s = String(body, Charsets.ISO_8859_1)
        for (part in s.split("--$boundary").drop(1).dropLast(1)) {
            val head = part.substringBefore("\r\n\r\n")
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            if (head.contains("filename=")) file = value
            else if (value.isNotEmpty()) p[name] = String(value, Charsets.UTF_8)
        }
        return file
    }
}

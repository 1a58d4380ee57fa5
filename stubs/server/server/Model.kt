// Stand-in for the app's backend (not available): its data model, seeded from stubs/server/data.json.
package server

class ValueText(var value: Long = 0, var text: String = "")
class Info(var headimgurl: String = "", var staff_id: String = "0")
class Member(var id: String = "", var account: String = "", var mobile: String = "", var unionid: String? = null,
             var adcode: String = "", var info: Info = Info(), var status: ValueText = ValueText(0, "普通用户"), var vip_time: ValueText = ValueText(),
             @Transient var openid: String = "")
class District(val name: String = "", val adcode: String = "", val boundary: String = "")
class City(val name: String = "", val adcode: String = "", val seg: List<List<String>> = listOf(), val districts: List<District> = listOf())
class Province(val name: String = "", val adcode: String = "", val cities: List<City> = listOf())
class Poi(val title: String = "", val address: String = "", val tel: String = "", val lat: Double = 0.0, val lon: Double = 0.0, val adcode: String = "")
class Article(val id: Int = 0, val title: String = "", val logo: String = "", val url: String = "", val video: String = "", val classify: Int = 0)
class Price(val id: Int = 0, val title: String = "", val price: String = "")
class Version(val channel: String = "", val version_code: Int = 0, val version_name: String = "", val apkurl: String = "", val intro: String = "")
class Notice(var id: Int = 0, var member_id: String = "", var title: String = "", var content: String = "", var create_time: Long = 0, var read: Int = 0)
class Order(val id: String, val member_id: String, val price: Price, val adcode: String, val payment: String, var paid: Boolean = false)
class Data(val provinces: List<Province> = listOf(), val pois: List<Poi> = listOf(), val articles: List<Article> = listOf(),
           val keywords: List<String> = listOf(), val prices: List<Price> = listOf(), val notices: List<Notice> = listOf(),
           val members: List<Member> = listOf(), val versions: List<Version> = listOf())

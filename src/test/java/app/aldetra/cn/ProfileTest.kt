/*
 * Drives EditUserInfoActivity and the pages it opens against ReplacementServer: avatar pick with
 * crop and upload, nickname edit, WeChat binding for a phone account, and phone binding with its
 * field checks for a WeChat account. WeChat accounts come from the "sharesdk.account" system
 * property, a comma list whose last field is the unionid sent to the server. The property is
 * cleared after each test.
 */
package app.aldetra.cn

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.aldetra.cn.ui.activity.*
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ReplacementServer
import java.io.File
import java.net.URL
import java.time.Duration

class ProfileTest : AppTest() {
    @After
    fun clear() { System.clearProperty("sharesdk.account") }

    private fun edit() = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()

    @Test
    fun avatarNicknameAndWechatBinding() {
        login()
        val a = edit()
        assertEquals("用户0000" to "已绑定", a.text(R.id.mEditNicknameTv) to a.text(R.id.mBindPhoneTv))
        a.click(R.id.mEditUserInfoAvatarLl)
        val img = File("src/main/res/mipmap-xxhdpi/app_icon.png")
        val pick = shadowOf(a).peekNextStartedActivityForResult().intent
        // The pick result is the app icon's file URI; the app must then ask for a crop.
        shadowOf(a).receiveResult(pick, RESULT_OK, Intent().setData(Uri.fromFile(img)))
        val crop = shadowOf(a).peekNextStartedActivityForResult().intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // Copying the icon to the crop's EXTRA_OUTPUT path plays the crop app's part, so the
        // uploaded avatar must match the icon byte for byte.
        img.copyTo(File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!))
        shadowOf(a).receiveResult(crop, RESULT_OK, null)
        settle()
        assertArrayEquals(img.readBytes(), URL(ReplacementServer.member("1")!!.info.headimgurl).readBytes())
        waitUntil { a.findViewById<ImageView>(R.id.mAvatarRiv).drawable != null }

        a.click(R.id.mEditUserInfoNameLl)
        // The nickname page is built from the very intent the edit page started, so it gets
        // whatever extras that page passed.
        val n = Robolectric.buildActivity(EditNicknameActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val et = n.findViewById<EditText>(R.id.mEditNicknameEt)
        assertEquals("用户0000", et.text.toString())
        et.setText("老王")
        n.click(R.id.mBaseRightTitleTv)
        waitUntil { n.isFinishing }
        assertEquals("老王", ReplacementServer.member("1")!!.account)
        // A freshly built edit page must show the new name, so the change is read back rather than
        // left in the old screen.
        assertEquals("老王", edit().text(R.id.mEditNicknameTv))

        // 已绑手机：这一行改为绑定微信，送出微信的 unionid
        System.setProperty("sharesdk.account", "wx1,微信名,http://x/i.png,m,UNION1")
        // With a phone already bound, this row binds WeChat instead and sends the unionid.
        a.click(R.id.mEditUserInfoPhoneLl)
        settle()
        assertEquals("UNION1", ReplacementServer.member("1")!!.unionid)
    }

    @Test
    fun bindPhoneWithChecks() {
        System.setProperty("sharesdk.account", "wx2,微信名,http://x/i.png,f,UNION2")
        // Logging in through WeChat makes an account without a phone, so the edit page offers to
        // bind one.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.mOverallLoginWechatIv)
        settle()
        val a = edit()
        assertEquals("绑定手机号" to "未绑定", a.text(R.id.mBindTitleTv) to a.text(R.id.mBindPhoneTv))
        a.click(R.id.mEditUserInfoPhoneLl)
        assertEquals(BindActivity::class.java.name, a.next())
        val b = Robolectric.buildActivity(BindActivity::class.java).setup().get()
        fun put(id: Int, s: String) = b.findViewById<EditText>(id).setText(s)
        fun confirm(): String? { b.click(R.id.mOverallRegisterConfirmBtn); return toast() }
        // The code is checked first: with every field empty, only the code prompt appears.
        assertEquals("请输入验证码", confirm())
        put(R.id.mOverallRegisterVerificationCodeView, "1")
        put(R.id.mOverallRegisterPhoneNumberEt, "1391111222")
        // Ten digits are refused; the eleven-digit number below passes.
        assertEquals("手机号长度不正确", confirm())
        put(R.id.mOverallRegisterPhoneNumberEt, "13911112222")
        put(R.id.mOverallRegisterPasswordViewEt, "12345")
        // Five characters are refused; six pass further down.
        assertEquals("密码长度必须大于6位", confirm())

        val code = b.findViewById<TextView>(R.id.mOverallRegisterGetVerificationCodeView)
        code.performClick()
        settle()
        assertEquals(true, code.text.matches(Regex("重发\\(\\d+s\\)")))
        // Idling the looper for 61 seconds runs out the resend countdown.
        shadowOf(b.mainLooper).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", code.text.toString())
        put(R.id.mOverallRegisterPasswordViewEt, "123456")
        put(R.id.mOverallRegisterVerificationCodeView, "0")
        val toasts = ShadowToast.shownToastCount()
        confirm()
        settle()
        // A wrong code gives exactly one new toast, the server's error.
        assertEquals("验证码错误" to toasts + 1, toast() to ShadowToast.shownToastCount())
        // The server's code for that number completes the binding to the logged-in member.
        put(R.id.mOverallRegisterVerificationCodeView, ReplacementServer.smsCode("13911112222")!!)
        confirm()
        settle()
        val id = app.aldetra.cn.util.UserOperateUtil.getUserId()
        assertEquals("13911112222", ReplacementServer.member(id)!!.mobile)
    }
}

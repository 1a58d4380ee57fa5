/*
 * Works out who is logged in by parsing the user JSON saved in preferences; no record, or an empty
 * id, means logged out.
 */
package app.aldetra.cn.util

import android.content.Context
import android.text.TextUtils
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.ui.activity.LoginActivity
import com.google.gson.Gson

/**
 * 当前用户相关操作
 */
object UserOperateUtil {

    fun saveUser(user: UserEntity?) {
        if (user != null) SharedPreferencesUtils.putData("user", Gson().toJson(user))
    }

    /** 未登录返回 null */
    fun getUserInfo(): UserEntity? {
        val json = SharedPreferencesUtils.getString("user")
        if (TextUtils.isEmpty(json)) return null
        val user = Gson().fromJson(json, UserEntity::class.java)
        // A saved empty UserEntity, as written by reLogin, has an empty id and so reads as logged
        // out.
        return if (TextUtils.isEmpty(user?.id)) null else user
    }

    /** 未登录返回 "" */
    fun getUserId(): String = getUserInfo()?.id ?: ""

    fun getAdcode(): String = getUserInfo()?.adcode ?: ""

    /**
     * Any status value above 0 counts as VIP; with no user the value is taken as 0.
     */
    fun isVip(): Boolean = (getUserInfo()?.status?.value ?: 0) > 0

    fun alreadyReadYinsishengming(): Boolean = SharedPreferencesUtils.getBoolean("alreadyReadYinsi")

    fun isCurrentLoginNoDialog(): Boolean = getUserId() != ""

    /** 未登录时打开登录页 */
    fun isCurrentLogin(ctx: Context?): Boolean {
        if (isCurrentLoginNoDialog()) return true
        // Opens the login screen before returning false.
        LaunchUtil.launch(ctx, LoginActivity::class.java)
        return false
    }

    fun isCurrentLoginDirectlyLogin(ctx: Context?): Boolean = isCurrentLogin(ctx)
}

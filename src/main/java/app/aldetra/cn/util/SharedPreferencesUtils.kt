/*
 * Stores simple settings in one private SharedPreferences file; getInstance must run first,
 * because it sets the lateinit fields every other method reads.
 */
package app.aldetra.cn.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 存取，App 启动时初始化
 */
object SharedPreferencesUtils {
    lateinit var context: Context
    private lateinit var mSp: SharedPreferences

    fun getInstance(ctx: Context, spName: String): SharedPreferencesUtils {
        context = ctx.applicationContext
        mSp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return this
    }

    fun putData(key: String, value: Any?) {
        val editor = mSp.edit()
        // Booleans are stored as booleans and anything else as its toString, so 5 reads back
        // through getString as "5".
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value?.toString())
        editor.apply()
    }

    fun getString(key: String): String = mSp.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = mSp.getBoolean(key, false)
}

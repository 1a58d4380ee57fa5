/*
 * Edits the member's nickname. getAttribute fills the text field from the "nickName" intent extra.
 * Tapping the right title "保存" posts the field to Urls.MEMBER with way=edit. On success the
 * returned user replaces the stored one.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.UserEntity
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.UserOperateUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

class EditNicknameActivity : BaseActivity(), View.OnClickListener {
    /**
     * 加载初始化数据
     */
    override fun initAllViews() {
        setTopTitle("修改昵称",
                titleColor = R.color.white,
                rightTitle = "保存",
                leftIconResId = R.drawable.back_white,
                bgResId = R.color.color_e24848,
                rightTitleColor = R.color.white
        )
        setStatusBarColor(0xFF1C75E4.toInt())
        setLightStatusBarForM(this,false)
    }

    /**
     * 初始化组件的点击事件或首长事件等监听
     */
    override fun initViewsListener() {

    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        findViewById<EditText>(R.id.mEditNicknameEt).setText(intent.getStringExtra("nickName"))
    }


    /**
     * 设置布局文件ID
     */
    override fun setLayoutResourceId(): Int = R.layout.activity_edit_nickname

    /**
     * Only mBaseRightTitleTv is handled here, and super.onClick is not called, so no click reaches
     * the base class handler from this override.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBaseRightTitleTv -> editNickName()
        }
    }


    /**
     *  修改昵称
     */
    private fun editNickName() {

        OkGo.post<LzyResponse<UserEntity>>(Urls.MEMBER)
                .params("way", "edit")
                .params("member_id", UserOperateUtil.getUserId())
                .params("account_encode", OtherUtil.getContent(findViewById<EditText>(R.id.mEditNicknameEt)))
                .execute(object : JsonCallback<LzyResponse<UserEntity>>(this,
                        isShowLoadingDialog = true,
                        msgSuccess = "昵称修改成功",
                        needFinish = true) {
                    override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                        super.onSuccess(response)
                        UserOperateUtil.saveUser(response.body()?.data)
                    }
                })

    }

    /**
     *  设置当前界面是否需要加载框
     */
    override fun needLoadingView(): Boolean = false
}

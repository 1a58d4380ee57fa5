/*
 * Builds a confirmation dialog by chaining: builder() inflates the layout and creates the Dialog,
 * then each setter edits that view or dialog and returns the same instance, and show() displays
 * it. builder() must come first, because every other method reads the lateinit fields it fills.
 */
package app.aldetra.cn.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import app.aldetra.cn.R
import kotlinx.android.synthetic.main.dialog_ensure.view.*

/**
 * 仿iOS的确认弹窗：EnsureDialog(context).builder().setTitle(..)...show()
 */
class EnsureDialog(private val context: Context?) {
    private lateinit var mDialog: Dialog
    private lateinit var mView: View

    fun builder(): EnsureDialog {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_ensure, null)
        mDialog = Dialog(context!!)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own background drawn, without
        // the default dialog frame.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setContentView(mView)
        return this
    }

    /**
     * 副标题的对齐方式
     */
    fun setGravity(gravity: Int): EnsureDialog {
        // Gravity applies to the subtitle only; the title keeps the layout's alignment.
        mView.dialogEnsureSubTitleTv.gravity = gravity
        return this
    }

    fun setTitle(title: String): EnsureDialog {
        mView.dialogEnsureTitleTv.text = title
        return this
    }

    fun setCancelable(cancelable: Boolean): EnsureDialog {
        mDialog.setCancelable(cancelable)
        return this
    }

    fun setSubTitle(subTitle: String): EnsureDialog {
        mView.dialogEnsureSubTitleTv.text = subTitle
        // setSubTitle also forces the subtitle visible; without it the layout's own visibility
        // applies.
        mView.dialogEnsureSubTitleTv.visibility = View.VISIBLE
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener) = button(mView.dialogEnsureNegativeTv, text, listener)

    fun setPositiveButton(text: String, listener: View.OnClickListener) = button(mView.dialogEnsurePositiveTv, text, listener)

    /** 点击按钮先关闭弹窗再回调 */
    private fun button(tv: TextView, text: String, listener: View.OnClickListener): EnsureDialog {
        tv.text = text
        tv.setOnClickListener {
            mDialog.dismiss()
            listener.onClick(it)
        }
        return this
    }

    fun show() {
        mDialog.show()
    }
}

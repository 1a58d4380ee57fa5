/*
 * A consent dialog for the privacy terms that cannot be dismissed by back or outside taps.
 * Agreeing stores a true flag under "alreadyReadYinsi" and closes the dialog. Exiting quits the
 * app through AppManager. The two text links open the protocol screen, with 0 for the service
 * agreement and 1 for the privacy policy. Through CustomAdapt it tells AutoSize to scale this
 * dialog by width.
 */
package app.aldetra.cn.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.aldetra.cn.R
import app.aldetra.cn.config.AppManager
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.SharedPreferencesUtils
import com.blankj.utilcode.util.AntiShakeUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.android.synthetic.main.dialog_yinsitiaokuan.view.*
import me.jessyan.autosize.internal.CustomAdapt

class YinsitiaokuanDialog : DialogFragment(), View.OnClickListener,
    CustomAdapt {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //remove title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_yinsitiaokuan, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 设置宽度为屏宽的9/10、水平居中。
        val screenWidth: Int = ScreenUtils.getScreenWidth() / 10 * 9
        val window: Window? = dialog?.window
        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.gravity = Gravity.CENTER_HORIZONTAL
        wlp?.width = screenWidth
        window?.attributes = wlp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().dialogExitTv.setOnClickListener(this)
        requireView().dialogAgreeTv.setOnClickListener(this)
        requireView().dialogFuwuTv.setOnClickListener(this)
        requireView().dialogYinsiTv.setOnClickListener(this)
        // With this set, only the agree or exit buttons can leave the dialog.
        isCancelable = false
    }

    override fun onClick(v: View) {
        // A second tap on the same view within 500 ms is ignored, so one press cannot open a
        // screen twice or store the flag twice.
        if (!AntiShakeUtils.isValid(v, 500)) return
        when (v.id) {
            R.id.dialogAgreeTv -> {
                SharedPreferencesUtils.putData("alreadyReadYinsi", true)
                dismiss()
            }
            R.id.dialogExitTv -> {
                // 退出应用程序
                AppManager.getInstance().AppExit(activity)
            }
            R.id.dialogFuwuTv -> { // 服务协议
                LaunchUtil.startProtocolActivity(activity, 0)
            }
            R.id.dialogYinsiTv -> { // 隐私政策
                LaunchUtil.startProtocolActivity(activity, 1)
            }
        }
    }

    /**
     * Paired with isBaseOnWidth returning true, this hands AutoSize a width-based size of 0 for
     * this dialog.
     */
    override fun getSizeInDp(): Float {
        return 0f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
}

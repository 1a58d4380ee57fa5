/*
 * Shows an update offer from a ProductFlavorsEntity passed in the arguments under
 * update_dialog_values: the title carries its version name, the body its intro, confirm opens
 * apkurl with ACTION_VIEW and dismisses, and cancel only dismisses.
 */
package app.aldetra.cn.widget.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.aldetra.cn.R
import app.aldetra.cn.model.ProductFlavorsEntity
import kotlinx.android.synthetic.main.dialog_update.view.*

/**
 * 版本更新弹窗
 */
class UpdateDialogFragment : DialogFragment() {

    companion object {
        /**
         * The bundle must hold that entity; otherwise the cast in onCreateView throws.
         */
        fun newInstance(bundle: Bundle): UpdateDialogFragment {
            val fragment = UpdateDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here and gets its content only after onCreateView returns, so
        // requesting no title is still allowed.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_update, container, false)
        val entity = arguments?.getSerializable("update_dialog_values") as ProductFlavorsEntity
        view.dialogUpdateTitleTv.text = "发现新版本 V${entity.version_name}"
        view.dialogUpdateContentTv.text = entity.intro
        view.dialogUpdateSureTv.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entity.apkurl)))
            dismiss()
        }
        view.dialogUpdateCancelTv.setOnClickListener { dismiss() }
        return view
    }
}

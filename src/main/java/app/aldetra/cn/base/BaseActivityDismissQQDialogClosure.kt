/*
 * Exposes a BaseActivity's mQQDialog as a bound, mutable Kotlin property reference, so reflective
 * code can read and write the dialog through get and set on the captured receiver.
 */
package app.aldetra.cn.base

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BaseActivityDismissQQDialogClosure(activity: BaseActivity) : MutablePropertyReference0(activity) {
    override val name: String get() {
        return "mQQDialog"
    }

    override fun getSignature(): String {
        return "getMQQDialog()Lcom/qmuiteam/qmui/widget/dialog/QMUITipDialog;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseActivity::class.java)
    }

    override fun get(): Any? {
        return (this.receiver as BaseActivity).mQQDialog
    }

    /**
     * A null clears the dialog; a non-null value of any other type fails the cast with
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as BaseActivity).mQQDialog = value as QMUITipDialog?
    }
}

/*
 * Makes RadioButtons nested at any depth act as one group: each found button gets a checked
 * listener, and checking one unchecks all the others before the group's listener hears the new id.
 */
package app.aldetra.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * 可嵌套布局的单选组：其内（任意层级）的RadioButton互斥选中
 */
class CustomRadioGroup : LinearLayout {
    private val mButtons = ArrayList<RadioButton>()
    private var mListener: OnCheckedChangeListener? = null
    private var mNotify = true

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: CustomRadioGroup, checkedId: Int, button: RadioButton)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Buttons are gathered only once, when XML inflation ends; ones added later, or a group built
     * in code, are never tracked.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findButtons(this)
    }

    private fun findButtons(view: View) {
        if (view is RadioButton) {
            mButtons.add(view)
            view.setOnCheckedChangeListener { _, isChecked -> if (isChecked) onChecked(view) }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) findButtons(view.getChildAt(i))
        }
    }

    private fun onChecked(button: RadioButton) {
        for (other in mButtons) {
            if (other !== button) other.isChecked = false
        }
        if (mNotify) mListener?.onCheckedChanged(this, button.id, button)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mListener = listener
    }

    /**
     * 选中id对应的按钮，不回调监听
     */
    fun setCheckWithoutNotif(id: Int) {
        // The flag is off only during this call, which is enough because setChecked fires the
        // listener synchronously; an unknown id changes nothing.
        mNotify = false
        mButtons.firstOrNull { it.id == id }?.isChecked = true
        mNotify = true
    }
}

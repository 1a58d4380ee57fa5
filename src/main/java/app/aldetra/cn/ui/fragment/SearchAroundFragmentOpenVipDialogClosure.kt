/*
 * A singleton View.OnClickListener, so one instance can be attached to any view.
 */
package app.aldetra.cn.ui.fragment

import android.view.View

object SearchAroundFragmentOpenVipDialogClosure : View.OnClickListener {
    override fun onClick(view: View) {
        //点击时不做任何处理
    }
}

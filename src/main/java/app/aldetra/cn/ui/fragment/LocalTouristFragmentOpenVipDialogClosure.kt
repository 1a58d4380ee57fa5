/*
 * One shared singleton listener whose empty handler leaves attached views inert.
 */
package app.aldetra.cn.ui.fragment

import android.view.View

internal object LocalTouristFragmentOpenVipDialogClosure : View.OnClickListener {

    // Clicks are ignored.
    override fun onClick(v: View?) {
    }
}

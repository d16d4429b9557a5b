/*
 * Produces a centred, untitled, non-cancelable dialog with a transparent background that spans the
 * screen width; no content view is set here.
 */
package tormelor.idwaiter.domain.viewUtils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import tormelor.idwaiter.R

class IdWaiterDialogViewBuilder(context: Context) : Dialog(context), IIdWaiterDialogViewBuilder {
    override fun build(): Dialog {
        // A fresh Dialog is made from the inherited context and returned, rather than this
        // instance itself.
        val dialog = Dialog(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // Throws NullPointerException if the new dialog has no window.
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes.gravity = Gravity.CENTER
        window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        return dialog
    }
}

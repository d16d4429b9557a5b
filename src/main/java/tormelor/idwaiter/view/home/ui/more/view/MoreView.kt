/*
 * Binds the settings screen layout to callbacks. The constructor sets the toolbar title and logout
 * icon and wires each row's click to a passed-in lambda, so the view holds no decisions of its
 * own. The presenter calls back into it to pick the passcode row text and to open a non-cancelable
 * logout dialog. The dialog's confirm button invokes onLogoutConfirmed before dismissing.
 */
package tormelor.idwaiter.view.home.ui.more.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener

/**
 * onLogoutConfirmed is stored because showLogoutDialog runs after construction. The plain
 * constructor parameters are only captured by the listeners set in init.
 */
class MoreView(
    private val rootView: View,
    onLogoutPressed: () -> Unit,
    private val onLogoutConfirmed: () -> Unit,
    private val onLaunchToManageAccountPage:() -> Unit,
    onLaunchToPasscodePage: () -> Unit,
    onRateUs: () -> Unit,
    onRecommendUs: () -> Unit,
    onHelp: () -> Unit,
    onAbout: () -> Unit,
    onTermsAndConditions: () -> Unit
) : IMoreView {
    /**
     * Looked up once at construction and reused by both passcode-mode setters.
     */
    private val tvPasscode = rootView.findViewById<TextView>(R.id.tv_more_settings_create_passcode)

    /**
     * Every lookup assumes rootView already contains the toolbar include and each settings row. A
     * missing id makes findViewById return null, and the following call then fails.
     */
    init {
        rootView.findViewById<TextView>(R.id.tv_inc_nav_fragments_toolbar_title).text = rootView.resources.getString(R.string.settings)
        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right).setImageResource(R.drawable.ic_icon_logout)
        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right).setOnClickListener { onLogoutPressed() }

        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_manage_account).setOnClickListener { onLaunchToManageAccountPage() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_create_passcode).setOnClickListener { onLaunchToPasscodePage() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_rate_us).setOnClickListener { onRateUs() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_recommend_us).setOnClickListener { onRecommendUs() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_help_account).setOnClickListener { onHelp() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_about_account).setOnClickListener { onAbout() }
        rootView.findViewById<ConstraintLayout>(R.id.cl_more_settings_terms).setOnClickListener { onTermsAndConditions() }
    }

    override fun showLogoutDialog() {
        val dialog =
            Dialog(rootView.context, R.style.Base_Theme_AppCompat_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps don't close it; only the two buttons
        // do.
        dialog.setCancelable(false)
        // A transparent window background means only the content layout draws the dialog's look.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.setContentView(R.layout.dialog_two_btn_layout)

        dialog.findViewById<TextView>(R.id.tv_two_btn_message_title).text = rootView.resources.getString(R.string.logout)
        dialog.findViewById<TextView>(R.id.tv_two_btn_message_body).text = rootView.resources.getString(R.string.logout_msg)

        // Cancel only dismisses the dialog and never reaches the presenter.
        dialog.findViewById<View>(R.id.btn_message_cancel).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
        })

        dialog.findViewById<Button>(R.id.btn_message_confirm).text =
            rootView.resources.getString(R.string.logout)
        // The callback runs before dismiss, so logout starts while the dialog is still attached.
        dialog.findViewById<View>(R.id.btn_message_confirm).setOnClickListener(SafeOnClickListener {
            onLogoutConfirmed()
            dialog.dismiss()
        })

        dialog.show()
    }

    override fun setCreatePasscodeMode() {
        tvPasscode.text = rootView.resources.getString(R.string.create_passcode)
    }

    override fun setChangePasscodeMode() {
        tvPasscode.text = rootView.resources.getString(R.string.change_remove_passcode)
    }
}

/*
 * Binds the login screen's widgets to callbacks supplied by the caller, and shows login errors as
 * dialogs. The constructor wires every listener at once, so the activity's content view must
 * already be set when this object is built. The view holds no login logic: taps are forwarded
 * through the callbacks, and the error methods only pick the text to show.
 */
package tormelor.idwaiter.view.login.root.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.view.home.ui.qr_scan.view.QRScannerView

class LoginRootView(
    private val activity: AppCompatActivity,
    private val onNewMember: () -> Unit,
    private val onReturningMember: () -> Unit,
    private val onTermsAndConditions: () -> Unit
) : ILoginRootView {
    private val btnNewMember = activity.findViewById<Button>(R.id.btn_login_page_submit)
    internal val svLoginPage = activity.findViewById<ScrollView>(R.id.sv_login_page)
    internal val clLoginPageRoot = activity.findViewById<ConstraintLayout>(R.id.cl_login_page_root)
    private val btnReturningMember = activity.findViewById<View>(R.id.v_login_page_a_returning_member)
    private val tvTermsAndConditions = activity.findViewById<TextView>(R.id.tv_login_page_terms_and_conditions)
    private val tvLoginPageDescription = activity.findViewById<TextView>(R.id.tv_login_page_description)

    init {
        btnNewMember.setOnClickListener { onNewMember() }

        btnReturningMember.setOnClickListener { onReturningMember() }

        tvTermsAndConditions.setOnClickListener { onTermsAndConditions() }

        // This listener runs on every layout pass and is never removed, so the scroll check
        // repeats whenever the height gap stays above the threshold.
        clLoginPageRoot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Content noticeably shorter than the window (e.g. keyboard shown): keep the bottom visible
                if (clLoginPageRoot.rootView.height - clLoginPageRoot.height > QRScannerView.HIDE_KEYBOARD_VALUE) {
                    // post defers the scroll until the current layout finishes; ScrollView clamps
                    // the offset, so using bottom as y lands at the end of the content.
                    svLoginPage.post { svLoginPage.scrollTo(0, svLoginPage.bottom) }
                }
            }
        })

        setupClickableSpan()
    }

    private fun setupClickableSpan() {
        val text = activity.resources.getString(R.string.login_page_description)
        val spannableString = SpannableString(text)

        // The span covers the first case-sensitive match of CLICK_HERE; for "To log in, click
        // here" that is 11 to 21. If the resource text lacks the phrase, indexOf gives -1 and
        // setSpan throws.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                // Tapping the link has the same effect as the returning-member button.
                onReturningMember()
            }

            override fun updateDrawState(ds: TextPaint) {
                // super keeps the default link colour; the underline is then forced on.
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, text.indexOf(CLICK_HERE), text.indexOf(CLICK_HERE) + CLICK_HERE.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvLoginPageDescription.text = spannableString
        // Without LinkMovementMethod the ClickableSpan never receives taps, and the transparent
        // highlight hides the pressed-link background.
        tvLoginPageDescription.movementMethod = LinkMovementMethod.getInstance()
        tvLoginPageDescription.highlightColor = Color.TRANSPARENT
    }

    override fun showShortcodeEmptyError() {
        val title = activity.resources.getString(R.string.can_not_login)
        val body = activity.resources.getString(R.string.please_enter_shortcode)
        showDialog(title, body)
    }

    override fun showMemberNotFoundError() {
        val title = activity.resources.getString(R.string.can_not_login)
        val body = activity.resources.getString(R.string.member_not_found)
        showDialog(title, body)
    }

    override fun showServerError(message: String) {
        val title = activity.resources.getString(R.string.can_not_login)
        // The server message is shown unchanged as the body, under the same title as the other
        // errors.
        showDialog(title, message)
    }

    /**
     * None of the three callers passes action, so the OK button only dismisses the dialog.
     */
    private fun showDialog(title: String, body: String, action:() -> Unit = {}) {
        val dialog = IdWaiterDialogViewBuilder(activity).build()
        // This layout must contain tv_message_title, tv_message_body and btn_message_ok, because
        // the lines below look them up by those ids.
        dialog.setContentView(R.layout.dialog_change_password_layout)

        dialog.findViewById<TextView>(R.id.tv_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_message_body).text = body

        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
            action()
        })

        dialog.show()
    }

    companion object {
        const val CLICK_HERE = "click here"
    }
}

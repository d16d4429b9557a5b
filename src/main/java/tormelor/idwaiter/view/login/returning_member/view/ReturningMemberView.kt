/*
 * Binds the returning-member login form widgets to the IReturningMemberView operations. It toggles
 * password masking along with the paired show and hide icons, enables the login button on request,
 * and flashes both credential fields in an error color that fades back to black. On construction
 * it also registers a layout listener that scrolls the page down when the soft keyboard appears to
 * shrink the root layout.
 */
package tormelor.idwaiter.view.login.returning_member.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator

import tormelor.idwaiter.R
import tormelor.idwaiter.view.home.ui.qr_scan.view.QRScannerView

class ReturningMemberView(private val context: Context,
                          private val etReturningMemberEmail: EditText,
                          private val etReturningMemberPassword: EditText,
                          private val ivReturningMemberShowPassword: ImageView,
                          private val ivReturningMemberHidePassword: ImageView,
                          private val btnReturningMemberLogin: Button,
                          internal val svLoginPage: ScrollView,
                          internal val clLoginPageRoot: ConstraintLayout) : IReturningMemberView {

    init {
        // Scroll the page to the bottom when the soft keyboard takes up screen height
        clLoginPageRoot.viewTreeObserver.addOnGlobalLayoutListener {
            // Keyboard height is estimated as the window root height minus the layout height, for
            // example 1920 - 1200 = 720 px, and then compared with
            // QRScannerView.HIDE_KEYBOARD_VALUE.
            val rootHeight = clLoginPageRoot.rootView.height
            val layoutHeight = clLoginPageRoot.height
            val keypadHeight = rootHeight - layoutHeight

            if (keypadHeight > QRScannerView.HIDE_KEYBOARD_VALUE) {
                // The scroll is posted 250 ms later, which gives the layout time to settle before
                // the page moves to the scroll view's bottom.
                svLoginPage.postDelayed({ svLoginPage.scrollTo(0, svLoginPage.bottom) }, 250)
            }
        }
    }

    override fun setPasswordVisibility(isVisible: Boolean) {
        if (isVisible) {
            // A null transformation shows the password as plain text, and only the icon for the
            // opposite action stays visible.
            etReturningMemberPassword.transformationMethod = null
            ivReturningMemberHidePassword.visibility = View.VISIBLE
            ivReturningMemberShowPassword.visibility = View.INVISIBLE
        } else {
            etReturningMemberPassword.transformationMethod = PasswordTransformationMethod()
            ivReturningMemberHidePassword.visibility = View.INVISIBLE
            ivReturningMemberShowPassword.visibility = View.VISIBLE
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        etReturningMemberPassword.setSelection(etReturningMemberPassword.text.length)
    }

    override fun setLoginBtnEnable(isEnable: Boolean) {
        btnReturningMemberLogin.isEnabled = isEnable
    }

    override fun showErrorCredentials() {
        val errorColor = ContextCompat.getColor(context, R.color.colorErrorText)
        val blackTextColor = ContextCompat.getColor(context, R.color.black_text)
        val errorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), errorColor, blackTextColor)

        // Both listeners read the same animated color, so the email and password fields fade
        // together.
        errorAnimator.addUpdateListener {
            etReturningMemberEmail.setTextColor(it.animatedValue as Int)
        }

        errorAnimator.addUpdateListener {
            etReturningMemberPassword.setTextColor(it.animatedValue as Int)
        }

        errorAnimator.setDuration(ERROR_ANIMATION_DURATION)
                .start()
    }

    companion object {
        private const val ERROR_ANIMATION_DURATION = 2000L
    }
}

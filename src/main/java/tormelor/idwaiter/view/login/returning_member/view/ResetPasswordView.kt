/*
 * Shows and hides the reset password panel by toggling its layout's visibility, and reports the
 * outcome of a reset request. Success goes to the injected success message view as a string
 * resource. Failure briefly recolors the text in the email field. The send button's enabled state
 * is set from outside, by whatever holds this IResetPasswordView.
 */
package tormelor.idwaiter.view.login.returning_member.view

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.successMessage.ISuccessMessageView

class ResetPasswordView(
    private val context: Context,
    private val successMessageView: ISuccessMessageView,
    private val vResetPasswordLayout: View,
    vResetPasswordShadow: View,
    ivResetPasswordClose: ImageView,
    private val ivResetPasswordSend: Button,
    private val etResetPassEmail: EditText
) : IResetPasswordView {
    /**
     * Tapping either the shadow behind the panel or the close icon dismisses it, which sets the
     * layout to GONE.
     */
    init {
        vResetPasswordShadow.setOnClickListener { dismiss() }
        ivResetPasswordClose.setOnClickListener { dismiss() }
    }

    override fun show() {
        vResetPasswordLayout.visibility = View.VISIBLE
    }

    override fun dismiss() {
        vResetPasswordLayout.visibility = View.GONE
    }

    override fun setSendBtnEnable(isEnable: Boolean) {
        ivResetPasswordSend.isEnabled = isEnable
    }

    override fun showSuccessMessage() {
        val message = context.resources.getString(R.string.reset_password_success_message)
        successMessageView.show(message)
    }

    /**
     * One animator fades the email text from the error color back to the black text color over the
     * animation duration.
     */
    override fun showErrorCredentials() {
        val errorColor = ContextCompat.getColor(context, R.color.colorErrorText)
        val blackTextColor = ContextCompat.getColor(context, R.color.black_text)
        val errorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), errorColor, blackTextColor)

        errorAnimator.addUpdateListener {
            etResetPassEmail.setTextColor(it.animatedValue as Int)
        }

        errorAnimator.addUpdateListener {
            etResetPassEmail.setTextColor(it.animatedValue as Int)
        }

        errorAnimator.setDuration(ERROR_ANIMATION_DURATION)
                .start()
    }

    companion object {
        /**
         * The value is in milliseconds, so the fade lasts two seconds.
         */
        private const val ERROR_ANIMATION_DURATION = 2000L
    }
}

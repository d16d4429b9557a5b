package tormelor.idwaiter.domain.successMessage

/**
 * Shows a confirmation message to the user.
 */
interface ISuccessMessageView {
    /**
     * SuccessMessageView builds a dialog on each call, so calls belong on the main thread.
     */
    fun show(msg: String)
}

package tormelor.idwaiter.view.home.ui.manage_account.presenter

/**
 * Interface to represent presenter.
 */
interface IManageAccountPresenter {
    /**
     * Handles event <code>create</code>.
     */
    fun onCreate()

    /**
     * Handles event <code>password</code>.
     * @param password A password to set.
     */
    fun onPasswordEntered(password: String)

    /**
     * Handles event <code>repeat password</code>.
     * @param repeatPassword A repeat password to set.
     */
    fun onRepeatPasswordEntered(repeatPassword: String)

    /**
     * Handles event <code>click on the button to change password</code>.
     */
    fun onChangePassword()

    /**
     * Handles event <code>notification switches are clicked</code>.
     * @param notifyedSms true if subscribed to notifications from sms.
     * @param notifyedPush true if subscribed to notifications from push.
     */
    fun onNotificationChanged(notifyedSms: Boolean, notifyedPush: Boolean)

    /**
     * Handles event <code>click on the button to log out</code>.
     */
    fun onLogout()
}

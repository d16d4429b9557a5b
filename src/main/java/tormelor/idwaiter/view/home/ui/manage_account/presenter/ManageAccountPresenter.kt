/*
 * Holds the account screen's state and handles its events. onCreate loads the stored user and
 * fills the email and notification switches, while the text callbacks cache password and
 * repeatPassword until onChangePassword validates and submits them. Notification changes go to the
 * use case first and are then written into the loaded user and saved. onCreate must run before
 * onNotificationChanged, since idWaiterUser is lateinit.
 */
package tormelor.idwaiter.view.home.ui.manage_account.presenter

import tormelor.idwaiter.api.exceptions.PasswordPatternException
import tormelor.idwaiter.api.exceptions.PasswordPreviouslyUsedException
import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.domain.login.IChangePasswordUseCase
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.domain.notification.IIsNotifyedUseCase
import tormelor.idwaiter.domain.verify.txt.Patterns
import tormelor.idwaiter.dto.user.login.ChangePasswordRequest
import tormelor.idwaiter.dto.user.login.IdWaiterUser
import tormelor.idwaiter.dto.user.notification.IsNotifyedRequest
import tormelor.idwaiter.view.home.ui.manage_account.view.IManageAccountView

/**
 * Presenter to manage account.
 */
class ManageAccountPresenter :
    IManageAccountPresenter {

    private val view: IManageAccountView

    private val logoutUseCase: ILogoutUseCase

    private val changePasswordUseCase: IChangePasswordUseCase

    private val isNotifyedUseCase: IIsNotifyedUseCase

    private val userRepository: IUserRepository

    /**
     * Set by onCreate from the repository; the same instance is changed and saved again on each
     * notification change.
     */
    private lateinit var idWaiterUser: IdWaiterUser

    /**
     * Latest text from the view; it starts empty, so submitting before typing shows the
     * enter-all-fields error.
     */
    private var password = ""

    private var repeatPassword = ""

    /**
     * Creates an instance of [ManageAccountPresenter].
     * @param view A view to set.
     * @param logoutUseCase A logout use case to set.
     * @param changePasswordUseCase A change password use case to set.
     * @param isNotifyedUseCase A isNotifyed use case to set.
     * @param userRepository A user repository to set.
     */
    constructor(
        view: IManageAccountView,
        logoutUseCase: ILogoutUseCase,
        changePasswordUseCase: IChangePasswordUseCase,
        isNotifyedUseCase: IIsNotifyedUseCase,
        userRepository: IUserRepository
    ) {
        this.view = view
        this.logoutUseCase = logoutUseCase
        this.changePasswordUseCase = changePasswordUseCase
        this.isNotifyedUseCase = isNotifyedUseCase
        this.userRepository = userRepository
    }


    override fun onCreate() {
        this.idWaiterUser = userRepository.load()
        // A null email leaves the email field untouched, and null notification flags are shown as
        // off.
        this.idWaiterUser.email?.let { this.view.setEmail(it) }
        this.view.setNotifications(this.idWaiterUser.isNotifyedSms ?: false,
            this.idWaiterUser.isNotifyedPush ?: false)
    }

    override fun onPasswordEntered(password: String) {
        this.password = password
    }

    override fun onRepeatPasswordEntered(repeatPassword: String) {
        this.repeatPassword = repeatPassword
    }

    override fun onChangePassword() {
        if (checkPasswordIsValid()) {
            try {
                // Server-side rejections arrive as exceptions; only the pattern and
                // previously-used cases are caught here, so any other exception propagates to the
                // caller.
                changePasswordUseCase.execute(ChangePasswordRequest(password, repeatPassword))

                view.showPasswordChangedSuccessMessage()
            } catch (e: PasswordPatternException) {
                view.showPasswordPatternError()
            } catch (e: PasswordPreviouslyUsedException) {
                view.showPasswordPreviouslyUsedError()
            }
        }
    }

    /**
     * Checks in order and shows only the first failure: both fields filled, then equal, then
     * matching Patterns.PASSWORD. For example, "abc" and "abd" show the mismatch error and return
     * false without testing the pattern.
     */
    private fun checkPasswordIsValid(): Boolean {
        return if (password.isNotEmpty() && repeatPassword.isNotEmpty()) {
            if (password == repeatPassword) {
                if (Patterns.PASSWORD.matcher(password).matches()) {
                    return true
                } else {
                    view.showPasswordPatternError()
                }
            } else {
                view.showPasswordsDontMatchError()
            }
            false
        } else {
            view.showEnterAllFieldsError()
            false
        }
    }

    override fun onNotificationChanged(notifyedSms: Boolean, notifyedPush: Boolean) {
        // The use case runs first, so if it throws, the local user and the repository keep the old
        // flags.
        isNotifyedUseCase.execute(IsNotifyedRequest(notifyedSms, notifyedPush))

        idWaiterUser.isNotifyedSms = notifyedSms
        idWaiterUser.isNotifyedPush = notifyedPush

        userRepository.save(idWaiterUser)
    }

    override fun onLogout() {
        logoutUseCase.logout()
    }
}

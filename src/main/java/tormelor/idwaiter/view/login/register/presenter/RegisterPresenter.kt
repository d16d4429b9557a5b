/*
 * Stores the four registration fields as the screen reports them, and on register validates them
 * before creating the account. onRegister shows the progress indicator and checks the email pair,
 * then the password pair. Each check shows its own error on the view and stops the flow. On
 * success it registers the user, reads the stored shortcode registration to fetch the member's
 * card and member data, and passes both to the launch callback. The setters must run before
 * onRegister, because validation reads only these stored values.
 */
package tormelor.idwaiter.view.login.register.presenter

import tormelor.idwaiter.api.exceptions.UserAlreadyExistException
import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.domain.clubs.card.IGetMyCardByMemberIdUseCase
import tormelor.idwaiter.domain.clubs.members.IGetMemberUseCase
import tormelor.idwaiter.domain.register.IUserRegisterUseCase
import tormelor.idwaiter.domain.verify.txt.Patterns
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.view.login.register.view.IRegisterView

class RegisterPresenter(
        private val view: IRegisterView,
        private val userRegisterUseCase: IUserRegisterUseCase,
        private val shortcodeRegisterRepository: IShortcodeRegisterRepository,
        private val getMemberUseCase: IGetMemberUseCase,
        private val getMyCardByMemberIdUseCase: IGetMyCardByMemberIdUseCase,
        private val launchToEditCardInfoPage: (myCard: MyCard, member: ClubMember) -> Unit
) : IRegisterPresenter {

    /**
     * All four fields start empty, so calling onRegister before any input fails the emptiness
     * check and shows the enter-all-fields error.
     */
    private var email: String = ""
    private var emailVerify: String = ""
    private var password: String = ""
    private var passwordVerify: String = ""

    override fun onShowPassword() {
        view.setPasswordVisibility(true)
    }

    override fun onHidePassword() {
        view.setPasswordVisibility(false)
    }

    override fun onShowVerifyPassword() {
        view.setPasswordVerifyVisibility(true)
    }

    override fun onHideVerifyPassword() {
        view.setPasswordVerifyVisibility(false)
    }

    override fun onEmailEntered(email: String) {
        this.email = email
    }

    override fun onVerifyEmailEntered(emailVerify: String) {
        this.emailVerify = emailVerify
    }

    override fun onPasswordEntered(password: String) {
        this.password = password
    }

    override fun onVerifyPasswordEntered(passwordVerify: String) {
        this.passwordVerify = passwordVerify
    }

    override fun onRegister() {
        view.showProgressBar()
        // Passwords are checked only after the email pair passes, and each failing check shows
        // exactly one error, so one attempt shows at most one dialog.
        if (checkEmailIsValid()) {
            if (checkPasswordIsValid()) {

                try {
                    // If the email is taken, the UserAlreadyExistException is caught below and the
                    // shortcode, card and member steps are all skipped.
                    userRegisterUseCase.register(email, password)

                    // The loaded registration supplies the memberId for the card lookup, and both
                    // clubId and memberId for the member lookup.
                    val memberRegisterResponse = shortcodeRegisterRepository.load()
                    val myCard = getMyCardByMemberIdUseCase.execute(memberRegisterResponse.memberId)
                    val memberResponse =
                            getMemberUseCase.get(GetMemberRequest(memberRegisterResponse.clubId, memberRegisterResponse.memberId))
                    launchToEditCardInfoPage(myCard, memberResponse.member)
                    // Clearing comes after the launch callback, so the stored registration is kept
                    // if any earlier step throws.
                    shortcodeRegisterRepository.clear()
                } catch (e: UserAlreadyExistException) {
                    view.showEmailAlreadyUsedError()
                }
            }
        }
        // Reached after a failed validation, a successful registration or an already-used email.
        view.hideProgressBar()
    }

    private fun checkEmailIsValid(): Boolean {
        if (email.isNotEmpty() && emailVerify.isNotEmpty()) {
            return if (email == emailVerify) {
                if (Patterns.EMAIL.matcher(email).matches()) {
                    true
                } else {
                    view.showEmailsPatternError()
                    false
                }
            } else {
                view.showEmailsDontMatchError()
                false
            }
        }
        // Reached only when email or emailVerify is empty.
        view.showEnterAllFieldsError()
        return false
    }

    private fun checkPasswordIsValid(): Boolean {
        // Same order as the email check. Both fields must be filled, then equal, and only then is
        // the password matched against Patterns.PASSWORD.
        if (password.isNotEmpty() && passwordVerify.isNotEmpty()) {
            return if (password == passwordVerify) {
                if (Patterns.PASSWORD.matcher(password).matches()) {
                    true
                } else {
                    view.showPasswordPatternError()
                    false
                }
            } else {
                view.showPasswordsDontMatchError()
                false
            }
        }
        view.showEnterAllFieldsError()
        return false
    }
}

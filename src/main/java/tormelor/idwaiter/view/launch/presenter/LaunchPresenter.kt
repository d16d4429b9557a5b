/*
 * Chooses the first screen at launch and then runs the app lock. It first tries to load a pending
 * shortcode registration and, on success, opens the registration page. A NotFoundException there
 * falls back to loading the stored user, logging in with the saved token and opening the messages
 * tab or home. Errors from that fallback route to login. A missing user also clears the token.
 * Not-found and unauthorized errors go to login only when their message mentions the token, and
 * are otherwise rethrown to the caller.
 */
package tormelor.idwaiter.view.launch.presenter

import tormelor.idwaiter.api.exceptions.UnauthorizedException
import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.domain.lock_application.IAppLockState
import tormelor.idwaiter.domain.lock_application.ILockAppUseCase
import tormelor.idwaiter.domain.login.ILoginByTokenUseCase
import tormelor.idwaiter.roomdata.exeptions.UserNotFoundException

class LaunchPresenter(private val userRepository: IUserRepository,
                      private val authTokenRepository: IAuthTokenRepository,
                      private val loginByTokenUseCase: ILoginByTokenUseCase,
                      private val lockAppUseCase: ILockAppUseCase,
                      private val shortcodeRegisterRepository: IShortcodeRegisterRepository,
                      private val appLockState: IAppLockState,
                      private val launchLoginScreen: () -> Unit,
                      private val launchHomeScreen: () -> Unit,
                      private val launchMessageScreen: () -> Unit,
                      private val launchToNewMemberLoginPage: () -> Unit,
                      private val intentType: String?
) : ILaunchPresenter {
    companion object {
        /**
         * Substring looked for in exception messages to separate token failures from other errors.
         */
        const val TOKEN = "token"
    }

    override fun onResume() {
        try {
            // Mark the app as needing a lock; the lock itself runs after each redirect.
            appLockState.isNeedToLock = true

            // The inner catch also handles a NotFoundException thrown by the navigation or lock
            // call in this block, not only by load.
            try {
                shortcodeRegisterRepository.load()
                launchToNewMemberLoginPage()
                lockAppUseCase.execute()
            }catch (e: NotFoundException){
                // A NotFoundException from here on escapes the inner try and reaches the outer
                // catch, then handleLoginError.
                userRepository.load()
                loginByTokenUseCase.login(authTokenRepository.load())

                // Only the exact string "message" picks the messages tab, while null, "type" or
                // any other value opens home.
                if (intentType == "message") {
                    launchMessageScreen()
                } else {
                    launchHomeScreen()
                }
                lockAppUseCase.execute()
            }

        } catch (e: NotFoundException) {
            handleLoginError(e)
        } catch (e: UserNotFoundException) {
            // The stored token is cleared before the login screen opens whenever the local user
            // record is missing.
            authTokenRepository.clear()
            launchLoginScreen()
            lockAppUseCase.execute()
        }catch (e: UnauthorizedException) {
            handleLoginError(e)
        }
    }

    /**
     * Rethrows the same exception when its message is null or lacks TOKEN. The match is
     * case-sensitive, so "token expired" opens login and locks, but "Token expired" propagates out
     * of onResume.
     */
    private fun handleLoginError(e: Exception) {
        if(e.message?.contains(TOKEN) ?: throw e ) {
            launchLoginScreen()
            lockAppUseCase.execute()
        } else {
            throw e
        }
    }

}

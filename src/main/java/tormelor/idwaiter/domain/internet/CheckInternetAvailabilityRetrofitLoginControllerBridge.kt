/*
 * Wraps an ILoginController so that every call is forwarded to the wrapped origin and its result
 * is returned unchanged. Any Exception thrown along the way is checked by the injected
 * INetworkExceptionValidation. Exceptions judged to mean the network is unreachable are replaced
 * by an InternetUnreachableException carrying the fixed exceptionMessage, and all others are
 * rethrown as they were. No state is kept between calls, so methods can be called in whatever
 * order the origin allows.
 */
package tormelor.idwaiter.domain.internet

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api_retrofit2.exception.InternetUnreachableException
import tormelor.idwaiter.dto.user.login.AuthWithShortcodeRequest
import tormelor.idwaiter.dto.user.login.AuthWithShortcodeResponse
import tormelor.idwaiter.dto.user.login.ChangePasswordRequest
import tormelor.idwaiter.dto.user.login.LoginByTokenRequest
import tormelor.idwaiter.dto.user.login.LoginRequest
import tormelor.idwaiter.dto.user.login.LoginResponse
import tormelor.idwaiter.dto.user.login.LoginWithShortcodeResponse
import tormelor.idwaiter.dto.user.login.ResetPasswordRequest
import tormelor.idwaiter.dto.user.member.MemberResponse
import tormelor.idwaiter.dto.user.register.RegisterRequest

/**
 * origin does the actual work, and exceptionMessage is the single text used for every replacement
 * exception, whichever method failed.
 */
class CheckInternetAvailabilityRetrofitLoginControllerBridge(
    private val origin: ILoginController,
    private val exceptionValidation: INetworkExceptionValidation,
    private val exceptionMessage: String
): ILoginController {
    /**
     * Returns origin's LoginResponse as is, so only the failure path differs from calling origin
     * directly.
     */
    override fun login(loginRequest: LoginRequest): LoginResponse {
        // Only Exception subclasses are caught, so Errors and other Throwables from origin pass
        // through without being checked.
        try {
            return origin.login(loginRequest)
        } catch (e: Exception) {
            // The if expression picks which exception the single throw raises: a new
            // InternetUnreachableException when the validator answers true, otherwise the caught
            // one.
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                // Rethrowing e itself keeps its type and stack trace, so callers can still handle
                // non-network failures by type.
                e
            }
        }
    }

    /**
     * register returns Any, and whatever origin returns is handed back untouched.
     */
    override fun register(registerRequest: RegisterRequest): Any {
        try {
            return origin.register(registerRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    override fun loginByToken(loginRequest: LoginByTokenRequest): LoginResponse {
        try {
            return origin.loginByToken(loginRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    /**
     * Short-code login and authentication each forward their request unchanged and translate
     * failures in the same way.
     */
    override fun loginWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest): LoginWithShortcodeResponse {
        try {
            return origin.loginWithShortCode(authWithShortcodeRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    override fun authWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest): AuthWithShortcodeResponse {
        try {
            return origin.authWithShortCode(authWithShortcodeRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    /**
     * getMember takes the AuthWithShortcodeResponse produced by authWithShortCode; the bridge does
     * not check that order and simply forwards the value.
     */
    override fun getMember(authWithShortcodeResponse: AuthWithShortcodeResponse): MemberResponse {
        try {
            return origin.getMember(authWithShortcodeResponse)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    /**
     * The Unit methods from here on have nothing to return, so wrapping them only changes which
     * exception a caller sees.
     */
    override fun resetPasswordRequest(resetPasswordRequest: ResetPasswordRequest) {
        try {
            origin.resetPasswordRequest(resetPasswordRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    /**
     * logout takes no input, yet an unreachable network during the call still surfaces as
     * InternetUnreachableException.
     */
    override fun logout() {
        try {
            origin.logout()
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    override fun changePassword(changePasswordRequest: ChangePasswordRequest) {
        try {
            origin.changePassword(changePasswordRequest)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                    InternetUnreachableException(exceptionMessage)
                } else {
                    e
                }
        }
    }

    /**
     * Push token registration and removal pass the token string through unchanged.
     */
    override fun registerPushToken(token: String) {
        try {
            origin.registerPushToken(token)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }

    /**
     * Same wrapping as registerPushToken, applied to removing the token.
     */
    override fun unregisterPushToken(token: String) {
        try {
            origin.unregisterPushToken(token)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }


}

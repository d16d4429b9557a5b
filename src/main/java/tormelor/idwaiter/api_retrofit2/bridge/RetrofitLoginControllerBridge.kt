/*
 * Adapts a Retrofit login interface to the ILoginController contract. Each method runs its call
 * synchronously with execute() and returns the decoded body on a 2xx reply. Otherwise it turns the
 * HTTP failure into a domain exception. A 401 is always checked first and becomes
 * UnauthorizedException. Some methods then search the error body text for fixed message fragments
 * from the companion object and throw a specific exception such as UserNotFoundException or
 * PasswordPatternException. Anything unmatched becomes RequestFailedException, and an IOException
 * is rethrown wrapped in RuntimeException.
 */
package tormelor.idwaiter.api_retrofit2.bridge

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api.exceptions.PasswordPatternException
import tormelor.idwaiter.api.exceptions.PasswordPreviouslyUsedException
import tormelor.idwaiter.api.exceptions.UnauthorizedException
import tormelor.idwaiter.api.exceptions.UserAlreadyExistException
import tormelor.idwaiter.api.exceptions.UserNotFoundException
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitLoginController
import tormelor.idwaiter.api_retrofit2.exception.ExceptionHelper
import tormelor.idwaiter.api_retrofit2.exception.RequestFailedException
import tormelor.idwaiter.dto.notification.RegisterPushTokenRequest
import tormelor.idwaiter.dto.notification.UnregisterPushTokenRequest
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

import java.io.IOException
import java.net.HttpURLConnection

/**
 * origin performs the HTTP calls, and this class only interprets each Response, so the only state
 * is origin and calls do not depend on each other.
 */
class RetrofitLoginControllerBridge(private val origin: RetrofitLoginController) : ILoginController {

    /**
     * Fragments are matched with case-sensitive String.contains against the raw error body, so a
     * server message is recognised only if it holds the exact wording, case and punctuation.
     */
    companion object {
        const val PASSWORD_PATTERN = "Password must contain one uppercase letter"
        const val EMAIL_ALREADY_USED = "Email already used"
        const val USER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST = "User with this phone number already exist."
        const val USER_NOT_FOUND = "User not found"
        const val USER_NOT_EXIST = "User not exist"
        const val TOKEN_NOT_EXIST = "token not exist"
        const val MEMBER_NOT_FOUND = "Member not found"
        const val PASSWORD_PREVIOUSLY_USED =
            "Choose a password you haven't previously used with this account"
        /**
         * Shared ending of "User not exist" and "token not exist". login and loginByToken match on
         * it, so any error body containing these words takes that branch.
         */
        const val NOT_EXIST = "not exist"
    }

    override fun login(loginRequest: LoginRequest): LoginResponse {
        try {
            val response = origin.login(loginRequest).execute()
            when {
                // body()!! throws NullPointerException if a 2xx reply carries no body, as Retrofit
                // gives for a 204.
                response.isSuccessful -> return response.body()!!
                // Checked before the body match, so a 401 whose body says "not exist" still
                // becomes UnauthorizedException rather than UserNotFoundException.
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                // Example: a 404 with body "User not exist" matches NOT_EXIST and is reported with
                // the fixed message USER_NOT_EXIST, not the server's text.
                response.errorBody()!!.string().contains(NOT_EXIST) ->
                    throw UserNotFoundException(USER_NOT_EXIST)
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            // Network and read failures from execute() or string() land here and are rethrown
            // unchecked, with the IOException as the cause.
            throw RuntimeException(e) } }

    /**
     * Returns the body as Any, so the caller must know its concrete type.
     */
    override fun register(registerRequest: RegisterRequest): Any {
        try {
            val response = origin.register(registerRequest).execute()
            when {
                response.isSuccessful ->
                    return response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(
                        ExceptionHelper.toErrorString(response))
                // Only the "Email already used" message is recognised here; any other conflict
                // text falls through to RequestFailedException.
                response.errorBody()!!.string()
                    .contains(EMAIL_ALREADY_USED) ->
                    throw UserAlreadyExistException(EMAIL_ALREADY_USED)

                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun loginByToken(loginRequest: LoginByTokenRequest): LoginResponse {
        try {
            val response = origin.loginByToken(loginRequest).execute()
            when {
                response.isSuccessful -> return response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                // Same match as login, but a missing token is treated as an authorization failure:
                // UnauthorizedException with TOKEN_NOT_EXIST.
                response.errorBody()!!.string().contains(NOT_EXIST) ->
                    throw UnauthorizedException(TOKEN_NOT_EXIST)
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun loginWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest)
    : LoginWithShortcodeResponse {
        try {
            val response = origin.loginWithShortCode(authWithShortcodeRequest).execute()
            when {
                response.isSuccessful -> return response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> throw UnauthorizedException(
                    ExceptionHelper.toErrorString(response))
                else -> {
                    // the error body can only be read once
                    val errorString = response.errorBody()!!.string()
                    // Checks run in order, so a body containing both fragments yields
                    // UserNotFoundException.
                    when {
                        errorString.contains(MEMBER_NOT_FOUND) -> throw UserNotFoundException(MEMBER_NOT_FOUND)
                        errorString.contains(USER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST) ->
                            throw UserAlreadyExistException(USER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST)
                        else -> throw RequestFailedException(response)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun authWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest)
    : AuthWithShortcodeResponse {
        try {
            val response = origin.authWithShortCode(authWithShortcodeRequest).execute()
            when {
                response.isSuccessful -> return response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                // Only MEMBER_NOT_FOUND is recognised here, unlike loginWithShortCode, which also
                // maps the phone-number conflict.
                response.errorBody()!!.string()
                    .contains(MEMBER_NOT_FOUND) ->
                    throw UserNotFoundException(MEMBER_NOT_FOUND)

                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun getMember(authWithShortcodeResponse: AuthWithShortcodeResponse)
    : MemberResponse {
        try {
            // The request is an AuthWithShortcodeResponse, the type authWithShortCode returns, so
            // that call's result feeds this one.
            val response = origin.getMember(authWithShortcodeResponse).execute()
            when {
                response.isSuccessful -> return response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                response.errorBody()!!.string()
                    .contains(MEMBER_NOT_FOUND) ->
                    throw UserNotFoundException(MEMBER_NOT_FOUND)
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun resetPasswordRequest(resetPasswordRequest: ResetPasswordRequest) {
        try {
            val response = origin.resetPasswordRequest(resetPasswordRequest).execute()
            when {
                // Success yields Unit. The body is evaluated only for its non-null assertion and
                // then discarded.
                response.isSuccessful -> response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                // Matches "User not found", a different wording from the "User not exist" that
                // login checks for.
                response.errorBody()!!.string().contains(USER_NOT_FOUND) ->
                    throw UserNotFoundException(USER_NOT_FOUND)
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun logout() {
        try {
            val response = origin.logout().execute()
            when {
                // logout has no body-text mapping: every failure other than a 401 becomes
                // RequestFailedException.
                response.isSuccessful -> response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    override fun changePassword(changePasswordRequest: ChangePasswordRequest) {
        try {
            val response = origin.changePassword(changePasswordRequest).execute()
            when {
                response.isSuccessful -> response.body()!!
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                else -> {
                    // the error body can only be read once
                    val errorString = response.errorBody()!!.string()
                    when {
                        // PASSWORD_PATTERN is tested before PASSWORD_PREVIOUSLY_USED, and both
                        // thrown exceptions are built without the server's text.
                        errorString.contains(PASSWORD_PATTERN) ->
                            throw PasswordPatternException()

                        errorString.contains(PASSWORD_PREVIOUSLY_USED) ->
                            throw PasswordPreviouslyUsedException()

                        else -> throw RequestFailedException(response)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    /**
     * Wraps the raw token in RegisterPushTokenRequest; error handling is the same as in logout.
     */
    override fun registerPushToken(token: String) {
        try {
            val response = origin.registerPushToken (
                RegisterPushTokenRequest(token)).execute()
            when {
                response.isSuccessful -> response.body()!!
                response.code() ==
                        HttpURLConnection.HTTP_UNAUTHORIZED -> throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    /**
     * Mirror of registerPushToken, sending UnregisterPushTokenRequest instead.
     */
    override fun unregisterPushToken(token: String) {
        try {
            val response = origin.unregisterPushToken (
                UnregisterPushTokenRequest(token)).execute()
            when {
                response.isSuccessful -> response.body()!!
                response.code() ==
                        HttpURLConnection.HTTP_UNAUTHORIZED -> throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }
}

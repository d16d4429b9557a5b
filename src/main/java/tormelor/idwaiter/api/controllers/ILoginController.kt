/*
 * Each method returns the reply as its result instead of through a callback, so the caller waits
 * until the exchange ends. The shortcode calls chain through their types: authWithShortCode yields
 * the AuthWithShortcodeResponse that getMember takes.
 */
package tormelor.idwaiter.api.controllers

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
 * Sign-in, registration, password and push-token calls to the server.
 */
interface ILoginController {
    fun login(loginRequest: LoginRequest): LoginResponse
    /**
     * UserRegisterUseCase ignores this Any result, and an exception thrown here reaches its
     * caller.
     */
    fun register(registerRequest: RegisterRequest): Any
    fun loginByToken(loginRequest: LoginByTokenRequest): LoginResponse
    /**
     * Takes the same request type as authWithShortCode but returns a LoginWithShortcodeResponse.
     */
    fun loginWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest): LoginWithShortcodeResponse
    fun authWithShortCode(authWithShortcodeRequest: AuthWithShortcodeRequest): AuthWithShortcodeResponse
    fun getMember(authWithShortcodeResponse: AuthWithShortcodeResponse): MemberResponse
    fun resetPasswordRequest(resetPasswordRequest: ResetPasswordRequest)
    fun logout()
    fun changePassword(changePasswordRequest: ChangePasswordRequest)
    fun registerPushToken(token: String)
    fun unregisterPushToken(token: String)
}

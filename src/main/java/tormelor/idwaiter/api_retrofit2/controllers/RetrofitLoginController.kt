package tormelor.idwaiter.api_retrofit2.controllers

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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Calls here run before a session exists, so a token may not be stored yet when they are sent
 * through the authorization interceptor. authWithShortCode and loginWithShortCode take the same request type but
 * hit different paths, so the two steps must not be swapped. getMember sends an
 * AuthWithShortcodeResponse as its body, so that response object doubles as the request for the
 * member lookup.
 */
interface RetrofitLoginController {

    // - - - - - - - - - - - - - - - - - Авторизация пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/auth_with_shortcode")
    fun authWithShortCode(@Body authWithShortcodeRequest: AuthWithShortcodeRequest): Call<AuthWithShortcodeResponse>


    // - - - - - - - - - - - - - - - - - Изменение пароля пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @PUT("api/v1/change_password")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Получение пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/get_member_by")
    fun getMember(@Body authWithShortcodeResponse: AuthWithShortcodeResponse): Call<MemberResponse>


    // - - - - - - - - - - - - - - - - - Вход пользователя (По логину/паролю) - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/login")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>


    // - - - - - - - - - - - - - - - - - Вход пользователя (По токену) - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/login_by_token")
    fun loginByToken(@Body loginRequest: LoginByTokenRequest): Call<LoginResponse>


    // - - - - - - - - - - - - - - - - - Отправка кода авторизации пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/login_with_shortcode")
    fun loginWithShortCode(@Body authWithShortcodeRequest: AuthWithShortcodeRequest): Call<LoginWithShortcodeResponse>


    // - - - - - - - - - - - - - - - - - Выход пользователя - - - - - - - - - - - - - - - - -
    @GET("api/v1/logout")
    @Headers("Content-Type:application/json")
    fun logout(): Call<Any>


    // - - - - - - - - - - - - - - - - - Регистрация пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/register_user")
    fun register(@Body registerRequest: RegisterRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Подключение push-уведомлений - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/register_push_notifications")
    fun registerPushToken(@Body registerPushTokenRequest: RegisterPushTokenRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Запрос на создание нового пароля - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/reset_password_request")
    fun resetPasswordRequest(@Body resetPasswordRequest: ResetPasswordRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Отключение push-уведомлений - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/unregister_push_notifications")
    fun unregisterPushToken(@Body unregisterPushTokenRequest: UnregisterPushTokenRequest): Call<Any>
}

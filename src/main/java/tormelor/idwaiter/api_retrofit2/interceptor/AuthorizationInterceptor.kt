package tormelor.idwaiter.api_retrofit2.interceptor

import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.commonutils.exceptions.NotFoundException

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/*
 * Перехватчик необходим для подстановки заголовка для авторизации в запрос
 */

class AuthorizationInterceptor(
        private val authTokenRepository: IAuthTokenRepository,
        private val onForbidden: () -> Unit
) : Interceptor {

    /**
     * When no token is stored, the original request is sent without one. Any other exception,
     * such as a failed network read, reaches the caller, so the request is never sent twice.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val token = authTokenRepository.load()
            val mainRequest = chain.request() // Получаем запрос
            val authorizeRequest = getAuthorizeRequest(mainRequest, token) // Добавляем заголовок аутентификации
            val mainResponse = chain.proceed(authorizeRequest) // Принимаем ответ
            val body = mainResponse.body() // Получаем тело ответа
            // string() drains the body and it cannot be read a second time, so a copy is rebuilt
            // from bodyString below. A missing body is replaced with an empty string, so the
            // rebuilt response then has an empty body.
            val bodyString = body?.string() ?: EMPTY_BODY
            when (mainResponse.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    authTokenRepository.clear()
                    onForbidden()
                }

                // A session that has expired arrives as status 505 with this text in the body, and
                // it is treated the same as a 401.
                HttpURLConnection.HTTP_VERSION ->
                    if (bodyString.contains(SESSION_NOT_FOUND)) {
                        authTokenRepository.clear()
                        onForbidden()
                    }
            }

            // Тело ответа уже прочитано, поэтому подставляем его копию
            mainResponse.newBuilder().body(ResponseBody.create(body?.contentType(), bodyString)).build()
        } catch (exception: NotFoundException) {
            exception.printStackTrace()
            chain.proceed(chain.request())
        }


    }

    companion object {
        private const val EMPTY_BODY = ""
        private const val SESSION_NOT_FOUND = "Session not found"
        private const val AUTH_TOKEN_HEADER = "token"

        /**
         * addHeader appends the header rather than replacing it, so a request that already carries
         * a token header ends up with two.
         */
        @JvmStatic
        private fun getAuthorizeRequest(mainRequest: Request, token: String): Request = mainRequest.newBuilder()
                .addHeader(AUTH_TOKEN_HEADER, token)
                .method(mainRequest.method(), mainRequest.body())
                .build()
    }
}

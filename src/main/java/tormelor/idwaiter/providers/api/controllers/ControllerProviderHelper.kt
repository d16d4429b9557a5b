/*
 * Supplies the Retrofit and OkHttp builders that each controller provider here starts from. The
 * Retrofit builders set a base URL and a lenient Gson converter. The client builder adds logging,
 * authorization and 30-second timeouts. Callers build that client, attach it to a Retrofit builder
 * and then create their service.
 */
package tormelor.idwaiter.providers.api.controllers

import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.gson.GsonBuilder
import tormelor.idwaiter.BuildConfig
import tormelor.idwaiter.api_retrofit2.interceptor.AuthorizationInterceptor
import tormelor.idwaiter.providers.AuthTokenRepositoryProvider
import tormelor.idwaiter.providers.login_flow.logout.LogoutUseCaseProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ControllerProviderHelper {
    companion object {

        /**
         * A set idwaiter.server_url system property wins; when it is absent, getProperty returns
         * null and BuildConfig.SERVER_URL is used instead.
         */
        @JvmStatic
        fun newCommonRetrofitBuilder(): Retrofit.Builder
                = Retrofit.Builder()
            .baseUrl(System.getProperty("idwaiter.server_url") ?: BuildConfig.SERVER_URL)
            .addConverterFactory(
                GsonConverterFactory.create(GsonBuilder().apply {
                    // Lenient Gson tolerates some malformed JSON rather than failing the parse.
                    setLenient()
                }.create()))

        @JvmStatic
        fun newCommonRetrofitBuilder(url: String): Retrofit.Builder
                = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(
                GsonConverterFactory.create(GsonBuilder().apply {
                    setLenient()
                }.create()))

        @JvmStatic
        fun newCommonClientBuilder(context: Context): OkHttpClient.Builder {
            val httpLoggingInterceptor = HttpLoggingInterceptor()

            // Debuggable builds log full request and response bodies; other builds log nothing.
            val isDebuggable =
                (context.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

            httpLoggingInterceptor.level =
                if (isDebuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            val authTokenRepository = AuthTokenRepositoryProvider.get(context.applicationContext)

            // Interceptors run in the order added, so logging sees each request before the
            // authorization interceptor does. The builder is returned unbuilt so callers can still
            // adjust it.
            return OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(AuthorizationInterceptor(authTokenRepository) {
                    // The logout use case is resolved only when the interceptor asks for a logout
                    LogoutUseCaseProvider.get(context.applicationContext).logout()
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        }
    }
}

/*
 * Wraps another login use case and logs a Firebase login event after each call. The analytics
 * instance is fetched once, when the wrapper is built.
 */
package tormelor.idwaiter.analytics.login

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import tormelor.idwaiter.analytics.FirebaseAnalyticsContentType
import tormelor.idwaiter.domain.login.IUserLoginUseCase

class FirebaseUserLoginUseCase(
    private val origin: IUserLoginUseCase
) : IUserLoginUseCase {

    private val firebaseAnalytics = Firebase.analytics

    override fun login(email: String, password: String) {
        // The event is logged only if this call returns; if it throws, nothing is logged.
        origin.login(email, password)

        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.METHOD,
            FirebaseAnalyticsContentType.LOGIN
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }
}

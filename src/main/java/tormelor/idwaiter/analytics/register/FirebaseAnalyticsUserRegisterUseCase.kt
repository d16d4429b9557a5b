/*
 * Wraps another register use case and logs a sign-up analytics event after each registration. The
 * event uses the custom sign-up string as its name.
 */
package tormelor.idwaiter.analytics.register

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import tormelor.idwaiter.analytics.FirebaseAnalyticsContentType
import tormelor.idwaiter.domain.register.IUserRegisterUseCase

class FirebaseAnalyticsUserRegisterUseCase(
    private val origin: IUserRegisterUseCase
) : IUserRegisterUseCase {

    private val firebaseAnalytics = Firebase.analytics

    override fun register(email: String, password: String) {
        // No event is logged if the wrapped registration throws.
        origin.register(email, password)

        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.METHOD,
            FirebaseAnalyticsContentType.SIGN_UP
        )
        firebaseAnalytics.logEvent(FirebaseAnalyticsContentType.SIGN_UP, bundle)
    }
}

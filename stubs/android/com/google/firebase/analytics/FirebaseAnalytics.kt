// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): the
// analytics service is not rebuilt; each event is written to the log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.joinToString { "$it=${params.getString(it)}" }.orEmpty()
        Log.i(TAG, "event $name {$values}")
    }

    object Param {
        const val METHOD = "method"
    }

    object Event {
        const val LOGIN = "login"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        internal val instance = FirebaseAnalytics()
    }
}

// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served here):
// push delivery is not rebuilt; it hands out a token that stays the same until deleted.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {

    private var currentToken: String? = null

    /** This install's token, made on first request and kept for the process. */
    val token: Task<String>
        /**
         * Per process here; Firebase keeps it across restarts.
         */
        @Synchronized get() = Task(currentToken ?: UUID.randomUUID().toString().also { currentToken = it })

    /** The next token request makes a new one. */
    @Synchronized
    fun deleteToken(): Task<Void?> {
        currentToken = null
        return Task(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

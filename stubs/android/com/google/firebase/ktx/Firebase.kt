// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx, not served
// here): the receiver of the Firebase.analytics extension.
package com.google.firebase.ktx

object Firebase

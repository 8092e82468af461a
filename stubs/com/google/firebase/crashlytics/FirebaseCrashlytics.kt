package com.google.firebase.crashlytics

/*
 * Stands for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by the
 * registry): the crash reporter the app tags with the signed-in user's id. Only what the app calls:
 * `Firebase.crashlytics` and setUserId; the id is kept in memory for the reports it would send.
 */

import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {
    /** The user id crash reports are tagged with; empty when nobody is signed in. */
    @Volatile
    var userId: String = ""
        private set

    fun setUserId(identifier: String) {
        userId = identifier
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

/** The ktx accessor: `Firebase.crashlytics`. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

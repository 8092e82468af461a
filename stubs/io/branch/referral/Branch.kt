package io.branch.referral

/*
 * Stands for Branch's Android SDK (io.branch.sdk.android:library, not served by the registry):
 * the attribution client, a process-wide instance. Only what the app calls: getInstance,
 * setIdentity and logout. Nothing is sent; the instance keeps the identity it is given and the
 * events logged through io.branch.referral.util.BranchEvent.
 */

import io.branch.referral.util.BranchEvent

class Branch private constructor() {

    /** The identity set by setIdentity; null when none is set or after logout. */
    @Volatile
    var identity: String? = null
        private set

    /** Each logged event, in order. */
    val loggedEvents: MutableList<BranchEvent> = java.util.Collections.synchronizedList(mutableListOf())

    fun setIdentity(userId: String?) {
        identity = userId
    }

    fun logout() {
        identity = null
    }

    companion object {
        private val instance = Branch()

        @JvmStatic
        fun getInstance(): Branch = instance
    }
}

package io.branch.referral.util

/*
 * Stands for Branch's BranchEvent (io.branch.sdk.android:library, not served by the registry): a
 * named event with custom data, logged through the Branch instance. Only what the app calls: the
 * constructor, addCustomDataProperty and logEvent; logEvent hands the event to
 * io.branch.referral.Branch.getInstance().loggedEvents instead of sending it.
 */

import android.content.Context
import io.branch.referral.Branch

class BranchEvent(val eventName: String) {

    /** The custom data added so far. */
    val customData = linkedMapOf<String, String?>()

    fun addCustomDataProperty(propertyName: String, propertyValue: String?): BranchEvent {
        customData[propertyName] = propertyValue
        return this
    }

    fun logEvent(context: Context): Boolean {
        Branch.getInstance().loggedEvents += this
        return true
    }
}

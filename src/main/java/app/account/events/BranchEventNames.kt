package app.account.events

import io.branch.referral.util.BranchEvent

// The name AccountRepository adds each custom property to a BranchEvent under.
internal fun BranchEvent.a(propertyName: String, propertyValue: String?): BranchEvent =
    addCustomDataProperty(propertyName, propertyValue)

package app.filesystem3

/**
 * Account related information.
 */
class AccountEntity(

        /** Declares how much space is available for this user. */
        val availableSpaceAmountInBytes: Long,

        /** Declares if user has subscriptions */
        val hasSubscriptions: Boolean,

        /** Referral ID of the user if exists */
        val referralId: String?,

        /** Remote ID of the account. */
        val remoteId: String,

        /** Declares how much space is used by this user. */
        val usedSpaceAmountInBytes: Long,

        /** ID of the user */
        val userId: String
)
    : SingleInstanceEntity()
{
    /**
     * Compares all six account fields. singleId from SingleInstanceEntity takes no part, so
     * accounts that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountEntity) return false

        if (availableSpaceAmountInBytes != other.availableSpaceAmountInBytes) return false
        if (hasSubscriptions != other.hasSubscriptions) return false
        if (referralId != other.referralId) return false
        if (remoteId != other.remoteId) return false
        if (usedSpaceAmountInBytes != other.usedSpaceAmountInBytes) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Must use the same fields as equals, so that equal accounts always produce the same hash
     * code.
     */
    override fun hashCode(): Int {
        var result = availableSpaceAmountInBytes.hashCode()
        result = 31 * result + hasSubscriptions.hashCode()
        // A null referralId adds 0 instead of calling hashCode, so hashing never throws.
        result = 31 * result + (referralId?.hashCode() ?: 0)
        result = 31 * result + remoteId.hashCode()
        result = 31 * result + usedSpaceAmountInBytes.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountEntity(availableSpaceAmountInBytes=$availableSpaceAmountInBytes, hasSubscriptions=$hasSubscriptions, referralId=$referralId, remoteId=$remoteId, usedSpaceAmountInBytes=$usedSpaceAmountInBytes, userId=$userId)"
    }
}

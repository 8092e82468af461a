/*
 * Single-instance settings holding one flag that defaults to false; equality and hashing use only
 * that flag, not the inherited id.
 */
package app.filesystem3

class UserSettings(
        val mobileContributionEnabled: Boolean = false
) : SingleInstanceEntity() {

    /**
     * Builds a new object instead of changing this one, so the new instance's singleId starts at 1
     * again, whatever this one held.
     */
    fun withMobileContributionEnabled(mobileContributionEnabled: Boolean): UserSettings {
        return UserSettings(mobileContributionEnabled)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSettings) return false
        if (mobileContributionEnabled != other.mobileContributionEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mobileContributionEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingsEntity(isMobileContributionEnabled=$mobileContributionEnabled)"
    }
}

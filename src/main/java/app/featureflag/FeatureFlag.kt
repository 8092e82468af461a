package app.featureflag

/**
 * Sealed class representing the different experiments.
 * Each experiment has a key.
 */
sealed class FeatureFlag(
    val key: String,
) {
    data object RemoveContributionPageFlag : FeatureFlag("android_-_remove_contribution_page_during_new_user_onboarding") {
        /**
         * Replaces the data object's default name; key, not this string, identifies the
         * experiment.
         */
        override fun toString(): String = "RemoveContributionPageDuringNewUserOnboarding"
    }

    /** While the user is in it, the photo backup tab shows the folder instead of "coming soon". */
    data object PelriLorComingSoonFlag : FeatureFlag("android_-_photo_backup_coming_soon")
}

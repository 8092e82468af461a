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

    /** While the experiment runs and holds the user, the photo backup tab shows "coming soon". */
    data object PelriLorComingSoonFlag : FeatureFlag("android_-_photo_backup_coming_soon")
}

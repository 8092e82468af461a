package experiment

import app.featureflag.FeatureFlag

/** The experiments the screens read, by their flags. */
object Experiment {
    val PelriLorComingSoon: FeatureFlag = FeatureFlag.PelriLorComingSoonFlag
}

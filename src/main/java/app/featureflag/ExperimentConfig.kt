package app.featureflag

/**
 * One experiment as the app reads it: whether it runs, whether this user is in it, and its
 * parameters.
 */
interface ExperimentConfig {
    fun isExperimentActive(): Boolean
    fun isUserInExperiment(): Boolean
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
}

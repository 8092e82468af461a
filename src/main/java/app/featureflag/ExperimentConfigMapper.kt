package app.featureflag

import com.statsig.androidsdk.DynamicConfig

/**
 * Extension mapper function that converts StatSig's DynamicConfig into our app-specific ExperimentConfig.
 *
 * @return ExperimentConfig instance that mirrors the properties of the original DynamicConfig.
 */
fun DynamicConfig.asExperimentConfig(): ExperimentConfig {
    // The returned object holds this DynamicConfig and reads it on every call, so its answers
    // always track the wrapped config.
    return object : ExperimentConfig {
        override fun isExperimentActive(): Boolean = this@asExperimentConfig.getIsExperimentActive()
        override fun isUserInExperiment(): Boolean = this@asExperimentConfig.getIsUserInExperiment()
        override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
            this@asExperimentConfig.getBoolean(key, defaultValue)
    }
}

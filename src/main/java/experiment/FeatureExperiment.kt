package experiment

import android.app.Application
import app.featureflag.ExperimentConfig
import app.featureflag.FeatureFlag

/**
 * The experiment service: started once per process, told who the user is, then asked for an
 * experiment by its FeatureFlag.
 */
interface FeatureExperiment {

    suspend fun initialize(application: Application, token: String?)

    suspend fun setUserId(userId: String?)

    /**
     * Null until the service has been initialized.
     */
    fun get(flag: FeatureFlag): ExperimentConfig?
}

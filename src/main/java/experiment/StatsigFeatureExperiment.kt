package experiment

import android.app.Application
import app.featureflag.ExperimentConfig
import app.featureflag.FeatureFlag
import app.featureflag.asExperimentConfig
import com.statsig.androidsdk.Statsig
import com.statsig.androidsdk.StatsigOptions
import com.statsig.androidsdk.StatsigUser

/**
 * FeatureExperiment over the Statsig SDK. The tree holds no Statsig client key, so the SDK starts
 * offline: it fetches nothing, every experiment reads as inactive and every parameter as its
 * default. The session token passed to initialize is not used by the SDK.
 */
class StatsigFeatureExperiment : FeatureExperiment {

    override suspend fun initialize(application: Application, token: String?) {
        Statsig.initialize(application, CLIENT_KEY, StatsigUser(null), StatsigOptions(initializeOffline = true))
    }

    override suspend fun setUserId(userId: String?) {
        Statsig.updateUser(StatsigUser(userId))
    }

    override fun get(flag: FeatureFlag): ExperimentConfig? =
        if (Statsig.isInitialized()) Statsig.getExperiment(flag.key).asExperimentConfig() else null

    private companion object {
        const val CLIENT_KEY = "client-offline"
    }
}

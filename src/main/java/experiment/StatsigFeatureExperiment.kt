package experiment

import android.app.Application
import app.featureflag.ExperimentConfig
import app.featureflag.FeatureFlag
import app.featureflag.asExperimentConfig
import com.statsig.androidsdk.DEFAULT_EVENT_API
import com.statsig.androidsdk.DEFAULT_INIT_API
import com.statsig.androidsdk.Statsig
import com.statsig.androidsdk.StatsigOptions
import com.statsig.androidsdk.StatsigUser

/**
 * FeatureExperiment over the Statsig SDK, started online. The feature-flag service is the one in
 * the [FLAGS_URL_PROPERTY] system property (its initialize and event-log root), or else the SDK's
 * own. The tree holds no Statsig client key: the SDK takes one of the client form. The session
 * token passed to initialize is not used by the SDK.
 */
class StatsigFeatureExperiment : FeatureExperiment {

    override suspend fun initialize(application: Application, token: String?) {
        val service = System.getProperty(FLAGS_URL_PROPERTY)
        val options = StatsigOptions(api = service ?: DEFAULT_INIT_API, eventLoggingAPI = service ?: DEFAULT_EVENT_API)
        Statsig.initialize(application, CLIENT_KEY, StatsigUser(null), options)
    }

    override suspend fun setUserId(userId: String?) {
        Statsig.updateUser(StatsigUser(userId))
    }

    override fun get(flag: FeatureFlag): ExperimentConfig? =
        if (Statsig.isInitialized()) Statsig.getExperiment(flag.key).asExperimentConfig() else null

    companion object {
        const val FLAGS_URL_PROPERTY = "hivedisk.flags.url"
        private const val CLIENT_KEY = "client-hivedisk"
    }
}

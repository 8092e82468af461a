package experimentinjection

import app.provider.ProviderModule
import experiment.FeatureExperiment
import experiment.StatsigFeatureExperiment

/**
 * The process's one FeatureExperiment.
 */
val featureExperimentProvider = ProviderModule.of<FeatureExperiment> { StatsigFeatureExperiment() }

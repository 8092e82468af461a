package feature.experiment

// The name the startup tasks and the settings screen give experiment.FeatureExperiment.
typealias FeatureExperiment = experiment.FeatureExperiment

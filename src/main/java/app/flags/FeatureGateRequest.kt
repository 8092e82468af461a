package app.flags

import com.statsig.androidsdk.Statsig
import experiment.FeatureExperiment

/**
 * The feature gates the settings screen reads.
 */
sealed class FeatureGateRequest(val key: String) {
    data object PelriLor : FeatureGateRequest("android_photo_backup")

    data object ShareLogs : FeatureGateRequest("android_share_diagnostic_logs")
}

/**
 * The gate's value, or null while the experiment service is not initialized.
 */
fun FeatureExperiment.flag(request: FeatureGateRequest): FlagSource? =
    if (Statsig.isInitialized()) FlagSource { Statsig.checkGate(request.key) } else null

/*
 * Checks that asExperimentConfig passes a Statsig DynamicConfig's active and in-experiment flags
 * through and reads booleans from its JSON values, answering the given default when a key is
 * absent. The two cases swap both flags, which shows that each answer follows the config rather
 * than a fixed value.
 */
package app.featureflag

import com.statsig.androidsdk.DynamicConfig
import com.statsig.androidsdk.EvaluationDetails
import com.statsig.androidsdk.EvaluationReason
import org.junit.Assert.assertEquals
import org.junit.Test

class ExperimentConfigMapperTest {

    private fun config(active: Boolean, inExperiment: Boolean, values: Map<String, Any>) = DynamicConfig(
        name = FeatureFlag.RemoveContributionPageFlag.key,
        details = EvaluationDetails(EvaluationReason.Network, 0L, 0L),
        jsonValue = values,
        isUserInExperiment = inExperiment,
        isExperimentActive = active,
    ).asExperimentConfig()

    @Test
    fun `the contribution flag is read from the experiment's own answers`() {
        val removed = config(active = true, inExperiment = false, values = mapOf("contribution_page_removed" to true))
        assertEquals(listOf(true, false, true), listOf(removed.isExperimentActive(), removed.isUserInExperiment(), removed.getBoolean("contribution_page_removed", false)))

        // With an empty value map, getBoolean answers its default false.
        val unset = config(active = false, inExperiment = true, values = emptyMap())
        assertEquals(listOf(false, true, false), listOf(unset.isExperimentActive(), unset.isUserInExperiment(), unset.getBoolean("contribution_page_removed", false)))
    }
}

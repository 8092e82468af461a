/*
 * Holds settings screen state, where a null field means an unknown value.
 */
package app.settings

import app.filesystem3.User

data class UiState(
    val isContributionEnabled: Boolean?,
    val user: User?
)

/*
 * Supplies the Environment model through one suspending remote fetch.
 */
package app.remote

import com.cyrelor.android.modules.network.domain.model.Environment

interface EnvironmentRemoteDataSource {
    suspend fun fetchEnvironment(): Environment
}

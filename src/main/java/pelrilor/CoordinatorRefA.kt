/*
 * Suspend function that calls the backup step provider and returns its result.
 */
package pelrilor

import app.provider.ProviderModule.BackupStepProvider

class CoordinatorRefA(private val provider: BackupStepProvider) : suspend () -> Any? {

    override suspend operator fun invoke(): Any? {
        return provider()
    }

}
